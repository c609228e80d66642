/*
 * Keeps the logged-in user's session and app-level flags in the preference file "user" through a
 * lazily created process-wide singleton built on the application context. Each setter commits one
 * key immediately and returns the instance so calls can be chained. Each getter supplies its own
 * default when the key is absent. clear() resets only the login and profile entries, leaving
 * onboarding, filter, push and environment settings in place.
 */
package com.iot.glb.pref;

import android.content.Context;

import com.iot.glb.base.CreditApplication;

/**
 * 用户信息
 */
public class UserInfoPref extends PreferenceOpenHelper {

	/**
	 * Created on the first call to getPreferences and kept for the life of the process.
	 */
	private static UserInfoPref instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 * CreditApplication.getInstance() must already return the application at that point, or the
	 * call throws NullPointerException.
	 */
	public static synchronized UserInfoPref getPreferences() {
		if (instance == null) {
			instance = new UserInfoPref(CreditApplication.getInstance().getApplicationContext(), "user");
		}
		return instance;
	}

	/**
	 * Alias of getPreferences; both return the same singleton.
	 */
	public static UserInfoPref getInstance() {
		return getPreferences();
	}

	private UserInfoPref(Context context, String prefName) {
		super(context, prefName);
	}

	/**
	 * Writes empty strings and 0 rather than removing keys, so the getters afterwards return the
	 * same values as their defaults. These are five separate commits, not one atomic edit.
	 */
	public void clear() {
		setPassWord("");
		setMemberToken("");
		setUserName("");
		setPersonMessage("");
		setMessageNew(0);
	}

	/** Key类 **/
	public static interface Keys {
		/**
		 * 用户Key
		 */
		public static final String userNameKey = "user_name";
		/**
		 * token Key
		 */
		public static final String memberTokenKey = "member_token";
		/**
		 * password Key
		 */
		public static final String passWordKey = "pass_word";
		/**
		 * isFirstIn key
		 */
		public static final String firstInKey = "is_first_in";
		/**
		 * 个人信息
		 */
		public static final String personMessageKey = "person_message";
		/**
		 * 未读消息
		 */
		public static final String messageNewKey = "message_new";
		/**
		 * 账单提醒
		 */
		public static final String billRemindKey = "bill_remind";
		public static final String userMessageKey = "user_message";
		/**
		 * 开始贷款
		 */
		public static final String loanBeginKey = "loan_begin";
		public static final String ifShowedKey = "ifshowed";
		/**
		 * 筛选贷款
		 */
		public static final String filterLoanKey = "filter_loan";
		public static final String yindaoKey = "yindao";
		public static final String fitPeopleKey = "fitpeople";
		public static final String loanMoneyKey = "loan_money";
		public static final String loanMoneyBigKey = "loan_money_big";
		public static final String loanLimitKey = "loan_limit";
		public static final String loanLimitBigKey = "loan_limit_big";
		/**
		 * 活动消息
		 */
		public static final String activityMessageKey = "activity_message";
		public static final String kaiPuLeKey = "kai_pu_le";
		/**
		 * 推送设置标签
		 */
		public static final String pushSetTagKey = "PUSH_SET_TAG";

		/**
		 * 弹窗控制
		 */
		public static final String ifShowPopKey = "IF_SHOW_POP";

		/**
		 * 身份证号码
		 */
		public static final String idCardKey = "id_card";

		/**
		 * 是否是新用户控制
		 */
		public static final String newUserKey = "NEW_USER";

		/**
		 * 环境配置: the index of the chosen server environment, -1 until one is chosen
		 */
		public static final String environmentIndexKey = "environment_index";

		/**
		 * 是否有未读消息 (the red dot of the old home page)
		 */
		public static final String messageKey = "has_message";
	}


	/**
	 * The boolean result of putString2 is dropped, so a failed commit is not reported to the
	 * caller.
	 */
	public UserInfoPref setUserName(String value) {
		putString2(Keys.userNameKey, value);
		return this;
	}

	public UserInfoPref setPassWord(String value) {
		putString2(Keys.passWordKey, value);
		return this;
	}

	public UserInfoPref setMemberToken(String value) {
		putString2(Keys.memberTokenKey, value);
		return this;
	}

	/**
	 * The boxed parameter is unboxed for putBoolean2, so passing null throws NullPointerException.
	 */
	public UserInfoPref setFirstIn(Boolean value) {
		putBoolean2(Keys.firstInKey, value);
		return this;
	}

	public UserInfoPref setLoanBegin(Boolean value) {
		putBoolean2(Keys.loanBeginKey, value);
		return this;
	}

	/**
	 * Defaults to true, so bill reminders count as on until setBillRemind(false) is stored.
	 */
	public boolean isBillRemind() {
		return getBoolean2(Keys.billRemindKey, true);
	}

	public void setBillRemind(boolean value) {
		putBoolean2(Keys.billRemindKey, value);
	}

	public UserInfoPref setNewUser(Boolean value) {
		putBoolean2(Keys.newUserKey, value);
		return this;
	}

	public UserInfoPref setIfShowed(Boolean value) {
		putBoolean2(Keys.ifShowedKey, value);
		return this;
	}

	public UserInfoPref setIfShowPop(Boolean value) {
		putBoolean2(Keys.ifShowPopKey, value);
		return this;
	}

	public String getUserName() {
		return getString2(Keys.userNameKey, "");
	}

	public String getPassWord() {
		return getString2(Keys.passWordKey, "");
	}

	public String getMemberToken() {
		return getString2(Keys.memberTokenKey, "");
	}

	public boolean isLoanBegin() {
		return getBoolean2(Keys.loanBeginKey, true);
	}

	public boolean isNewUser() {
		return getBoolean2(Keys.newUserKey, true);
	}

	/**
	 * Unlike most flags here, this one defaults to false when never stored.
	 */
	public boolean isIfShowed() {
		return getBoolean2(Keys.ifShowedKey, false);
	}

	public boolean isIfShowPop() {
		return getBoolean2(Keys.ifShowPopKey, false);
	}

	/**
	 * Returns a boxed Boolean that is never null, since the default true is used for a missing
	 * key.
	 */
	public Boolean isFirstIn() {
		return getBoolean2(Keys.firstInKey, true);
	}

	public UserInfoPref setPersonMessage(String value) {
		putString2(Keys.personMessageKey, value);
		return this;
	}

	public int getMessageNew() {
		return getInt2(Keys.messageNewKey, 0);
	}

	public int getActivityMessage(){
		return getInt2(Keys.activityMessageKey, 0);
	}

	/**
	 * Holds an unread count as an int under message_new, separate from the has_message boolean
	 * written by putMessage.
	 */
	public UserInfoPref setMessageNew(int auth) {
		putInt2(Keys.messageNewKey, auth);
		return this;
	}

	public UserInfoPref setIdCard(String value) {
		putString2(Keys.idCardKey, value);
		return this;
	}

	public UserInfoPref setActivityMessage(int auth){
		putInt2(Keys.activityMessageKey, auth);
		return this;
	}

	public UserInfoPref setFilterLoan(boolean f) {
		putBoolean2(Keys.filterLoanKey, f);
		return this;
	}

	public boolean isFilterLoan() {
		return getBoolean2(Keys.filterLoanKey, true);
	}

	/**
	 * Loan amounts and limits are kept as strings, with "" meaning nothing has been stored.
	 */
	public UserInfoPref setLoanMoney(String value) {
		putString2(Keys.loanMoneyKey, value);
		return this;
	}

	public UserInfoPref setLoanMoneyBig(String value) {
		putString2(Keys.loanMoneyBigKey, value);
		return this;
	}

	public UserInfoPref setLoanLimit(String value) {
		putString2(Keys.loanLimitKey, value);
		return this;
	}

	public UserInfoPref setLoanLimitBig(String value) {
		putString2(Keys.loanLimitBigKey, value);
		return this;
	}

	public String getLoanMoney() {
		return getString2(Keys.loanMoneyKey, "");
	}

	public String getLoanMoneyBig() {
		return getString2(Keys.loanMoneyBigKey, "");
	}

	public String getLoanLimit() {
		return getString2(Keys.loanLimitKey, "");
	}

	public String getLoanLimitBig() {
		return getString2(Keys.loanLimitBigKey, "");
	}

	public UserInfoPref setYindao(boolean value) {
		putBoolean2(Keys.yindaoKey, value);
		return this;
	}

	public UserInfoPref setUserMessage(String value) {
		putString2(Keys.userMessageKey, value);
		return this;
	}

	public boolean isYindao() {
		return getBoolean2(Keys.yindaoKey, true);
	}

	public UserInfoPref setKaiPuLe(int value) {
		putInt2(Keys.kaiPuLeKey, value);
		return this;
	}

	public int getKaiPuLe() {
		return getInt2(Keys.kaiPuLeKey, 0);
	}

	public UserInfoPref setEnvironmentIndex(int value) {
		putInt2(Keys.environmentIndexKey, value);
		return this;
	}

	/**
	 * A missing key yields -1, which is not a valid index, so comparing against it tells whether a
	 * choice was ever stored.
	 */
	public int getEnvironmentIndex() {
		return getInt2(Keys.environmentIndexKey, -1);
	}

	public UserInfoPref setFitPeople(String value) {
		putString2(Keys.fitPeopleKey, value);
		return this;
	}

	public String getFitPeople() {
		return getString2(Keys.fitPeopleKey, "");
	}

	public String getPersonMessage() {
		return getString2(Keys.personMessageKey, "");
	}

	public String getIdCard() {
		return getString2(Keys.idCardKey, "");
	}

	public UserInfoPref setPushSetTag(boolean b) {
		putBoolean2(Keys.pushSetTagKey, b);
		return this;
	}

	public boolean isPushSetTag() {
		return getBoolean2(Keys.pushSetTagKey, false);
	}

	/**
	 * Named put rather than set, but chains the same way; it stores the boolean that getMessage
	 * reads back with default false.
	 */
	public UserInfoPref putMessage(boolean value) {
		putBoolean2(Keys.messageKey, value);
		return this;
	}

	public boolean getMessage() {
		return getBoolean2(Keys.messageKey, false);
	}

}
