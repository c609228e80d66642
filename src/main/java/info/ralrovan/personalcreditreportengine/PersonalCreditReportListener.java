package info.ralrovan.personalcreditreportengine;

/**
 * The host's callback: exactly one of the two methods is called when the engine closes.
 */
public interface PersonalCreditReportListener {

    /**
     * Why the engine closed without a report. onBack carries one of these.
     */
    enum BackType {
        KC_PCR_CANCEL, KC_PCR_NONE_REPORT, KC_PCR_REPORT_CREATING, KC_PCR_NONE_CREDIT_INFO, KC_PCR_REPORT_DATA_EXCEPTION
    }

    void onResult(String report);

    void onBack(BackType backType);
}
