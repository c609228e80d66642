/*
 * Shows a QR code image for a URL in a frameless dialog. getInstance reuses one static instance
 * and rewrites its URL only while nothing is shown. onCreate turns the URL into a bitmap, and
 * onViewCreated puts that bitmap into the image view. onDestroy resets the statics, calls the
 * confirm listener and recycles the bitmap.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.WriterException;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.utils.QRCode;

public class DialogQRCodeFragment extends DialogFragment {

    /**
     * Cached instance; cleared in onDestroy so the next getInstance builds a new dialog.
     */
    private static DialogQRCodeFragment instance = null;

    private static final String urlKey = DialogQRCodeFragment.class.getName() + ".KEY_URL";

    private ImageView imageView;
    private Bitmap qrBitmap;
    private String url;

    private static boolean shown = false;

    private OnConfirmListener confirmListener;

    public static DialogQRCodeFragment getInstance(String url) {
        if (instance == null) {
            instance = new DialogQRCodeFragment();
            shown = false;
        }

        // The URL is replaced only while no QR dialog is shown; a call made while one is up
        // returns the visible dialog with its old code.
        if (!shown) {
            Bundle args = new Bundle();
            args.putString(urlKey,url);
            instance.setArguments(args);
        }

        return instance;
    }

    public DialogQRCodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(urlKey);
        }
        // Built in onCreate so the bitmap exists before onViewCreated runs, with 200 passed to
        // QRCode.createBitmap; on WriterException the trace is printed and qrBitmap keeps its
        // prior value, which is null on a fresh instance, so the image view is given null and
        // stays empty.
        try {
            qrBitmap = QRCode.createBitmap(url, 200);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.kc_pcr_dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_dialog_qrcode, container, false);
        imageView = (ImageView) view.findViewById(R.id.kc_pcr_image_qrcode);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imageView.setImageBitmap(qrBitmap);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A null manager or an exception from super.show leaves shown false, so a later call can
        // retry.
        if (!shown) {
            if (fragmentManager != null) {
                try {
                    super.show(fragmentManager, tag);
                    shown = true;
                } catch (Exception e) {

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        shown = false;
        // The listener fires whenever the dialog is destroyed, after the statics are reset.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        // Recycled last, once the view is gone, to free the pixel memory at once rather than
        // waiting for garbage collection.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
