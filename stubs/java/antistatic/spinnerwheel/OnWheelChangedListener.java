// Stand-in for the spinnerwheel library's OnWheelChangedListener (a type callers hold).
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
