package com.iot.glb.ui.mine.personmessage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.bean.UserBorrower;

/**
 * Checks the typed name, phone and ID, then builds a UserBorrower from every filled field and
 * passes it to submitUserMessage.
 */
class SaveClickListener implements View.OnClickListener {
	final MineMessagePersonActivity activity;

	SaveClickListener(MineMessagePersonActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Checks run in the order name, phone, ID. The first one that fails shows its toast and
		// nothing is sent.
		String name = activity.nameEdit.getText().toString();
		String phone = activity.phoneEdit.getText().toString();
		String id = activity.idCardEdit.getText().toString();
		// Each check applies only to a filled field; an empty one is left out of the request.
		if (!TextUtils.isEmpty(name) && name.length() < 2) {
			activity.showToastShort("姓名长度不能小于2位");
		} else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
			activity.showToastShort("手机号不正确");
		} else if (!TextUtils.isEmpty(id) && id.length() != 18) {
			activity.showToastShort("身份证号不正确");
		} else {
			// A fresh borrower from the form; it is sent and, once saved, stored locally. Picked
			// fields are sent as their index in the option array.
			UserBorrower borrower = new UserBorrower();
			if (filled(activity.nameEdit)) {
				borrower.setName(name);
			}
			if (filled(activity.phoneEdit)) {
				borrower.setMobile(phone);
			}
			if (filled(activity.idCardEdit)) {
				borrower.setIdcard(id);
			}
			if (filled(activity.cityText)) {
				// City is sent as its displayed text, not as an index.
				borrower.setCitycode(activity.cityText.getText().toString());
			}
			if (filled(activity.marriedText)) {
				// The index becomes a string, so the third option is sent as "2".
				borrower.setIsmarry(activity.marriedIndex + "");
			}
			if (filled(activity.educationText)) {
				borrower.setEducation(activity.educationIndex + "");
			}
			if (filled(activity.identityText)) {
				borrower.setUsertype(activity.jobTypeIndex + "");
			}
			if (filled(activity.incomePatternText)) {
				borrower.setIncomepatton(activity.incomePatternIndex + "");
			}
			if (filled(activity.incomeEdit)) {
				// Income and enterJour are sent as typed, with no numeric check.
				borrower.setIncome(activity.incomeEdit.getText().toString());
			}
			if (filled(activity.companyTypeText)) {
				borrower.setCompanytype(activity.companyTypeIndex + "");
			}
			if (filled(activity.workTimeText)) {
				borrower.setCurrentlong(activity.workTimeIndex + "");
			}
			if (filled(activity.businessTimeText)) {
				borrower.setBusinesslong(activity.businessYearIndex + "");
			}
			if (filled(activity.licenseTimeText)) {
				borrower.setLicenselong(activity.licenseTimeIndex + "");
			}
			if (filled(activity.enterJourEdit)) {
				borrower.setEnterjour(activity.enterJourEdit.getText().toString());
			}
			if (filled(activity.registAddressText)) {
				borrower.setRegistaddress(activity.placeIndex + "");
			}
			if (filled(activity.fundText)) {
				borrower.setHavareserfund(activity.fundIndex + "");
			}
			if (filled(activity.socialSecurityText)) {
				borrower.setHavaresersecur(activity.securityIndex + "");
			}
			if (filled(activity.creditCardText)) {
				borrower.setHavacreditcard(activity.creditCardIndex + "");
			}
			if (filled(activity.houseTypeText)) {
				borrower.setHavahouse(activity.houseIndex + "");
			}
			if (filled(activity.carText)) {
				borrower.setHavacar(activity.carIndex + "");
			}
			if (filled(activity.loanRecordText)) {
				borrower.setSuccessloan(activity.loanRecordIndex + "");
			}
			if (filled(activity.creditText)) {
				borrower.setCreditsituation(activity.creditIndex + "");
			}
			if (filled(activity.schoolEdit)) {
				borrower.setSchool(activity.schoolEdit.getText().toString());
			}
			// The student's degree overwrites the education picked above when both are filled.
			if (filled(activity.schoolEducationText)) {
				borrower.setEducation(activity.schoolEducationIndex + "");
			}
			if (filled(activity.schoolTimeText)) {
				borrower.setAdmissiontime(activity.schoolTimeIndex + "");
			}
			// Assigned before the request is sent.
			activity.borrower = borrower;
			activity.submitUserMessage(borrower);
		}
	}

	/**
	 * Any non-empty text counts as filled, including spaces only.
	 */
	private static boolean filled(TextView field) {
		return !TextUtils.isEmpty(field.getText().toString());
	}
}
