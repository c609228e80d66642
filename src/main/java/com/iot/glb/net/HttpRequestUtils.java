/*
 * Turns each app action (login, loan and product queries, credit cards, comments, guesses, bills,
 * behaviour reports) into one asynchronous call. Each call builds a payload string with
 * HttpDataMsgUtil and wraps it with a service number from SerCodeAndNo using getBasicRequestData.
 * It then picks a Gson Type for the reply and starts a new RequestController. No state is kept
 * between calls, since every method is static and creates its own controller. The paged list
 * methods share one guard: they stop at the last page and derive the next page number from the
 * ResultList the caller last received. Methods named for bills send through loadRequestBill
 * instead of loadData.
 */
package com.iot.glb.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.*;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.HandBill;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBehavior;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points, one per backend service. Each method builds a request map tagged with a
 * SerCodeAndNo number and hands it to a new RequestController. The controller is told which
 * response type to parse, which Handler to notify, and which arg1 to report. Nothing is returned:
 * results arrive later through the Handler as what 1 for a parsed reply or what 2 for a failure,
 * with that arg1. The String tag argument only labels the request.
 */
public class HttpRequestUtils {

	// 设置请求data数据
	/**
	 * 登录加载数据
	 */
	public static void loadLogin(String mobilePhone, String pwd, Context context,Handler mHandler,String tag,int arg1) {
		// The login payload holds only phone and password. The two trailing nulls leave empty the
		// third and fourth slots, which the paged methods below fill with flag and page number.
		String loginData = HttpDataMsgUtil.getLoginDataMasg(mobilePhone, pwd);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.VerifyMessage.getNo(), loginData,
						null, null);
		// The anonymous TypeToken subclass keeps the full generic type for Gson, because a plain
		// class literal would lose the type arguments to erasure. The same pattern appears in every
		// method below.
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The controller gets the context, the reply Type, the caller's handler and arg1 in that
		// order. Every method here uses this same four-argument shape.
		RequestController<UserBorrower> requestController = new RequestController<UserBorrower>(
				context, resultType, mHandler,arg1);
		// loadData starts the request and this method returns at once. Nothing here waits for or
		// inspects the reply.
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取验证码
	 */
	public static void loadGetMessage(String mobilePhone, String yanzhengma,String type, Context context,Handler mHandler,String tag,int arg1) {
		// The payload combines the phone number, the yanzhengma value and a type string, and is
		// sent to the ValidateCode service. Loginless flows such as registration and password
		// reset rely on this step coming first.
		String loginData = HttpDataMsgUtil.getPhoneMassageDataMasg(mobilePhone, yanzhengma,type);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ValidateCode.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The controller's type argument is String, but the Type handed over says
		// BaseResult<HashMap<String, String>>. That Type object is the parsing information
		// actually passed in.
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 消息已读
	 */
	public static void loadNewsReadData(String msgId, Context context,Handler mHandler,String tag) {
		// Only the message id goes into the payload. The caller cannot choose arg1 for this
		// request, unlike most methods that take an arg1 parameter.
		String loginData = HttpDataMsgUtil.getReadDataMasg(msgId);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.UpdatePromptToRead.getNo(), loginData,
						null, null);
		// arg1 is hard-wired to 1 below, so the caller's handler always sees 1 for this request.
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<Integer> requestController = new RequestController<Integer>(
				context, resultType, mHandler,1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 点击图片
	 */
	public static void loadClickPictrue(String orderId, Context context,Handler mHandler,String tag,int arg1) {
		// The orderId is the only payload input for the ClickPic service. The reply is described
		// as a BaseResult holding a string map.
		String loginData = HttpDataMsgUtil.getHomePicClickDataMasg(orderId);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ClickPic.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 跳转到机构
	 */
	public static void loadJumpJigou(String sign,String signMsg,String orderId,String fee,String orderType,String orderDesc, Context context,Handler mHandler,String tag,int arg1) {
		// All six strings go into one payload for the ProductTime service. None are checked here,
		// so null or empty values reach getHomePicTimeDataMasg exactly as the caller passed them.
		String loginData = HttpDataMsgUtil.getHomePicTimeDataMasg(sign, signMsg, orderId, fee, orderType, orderDesc);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ProductTime.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The controller is parameterised with the full BaseResult wrapper, matching the Type
		// built just above.
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}

	/**
	 * 修改个人信息
	 */
	public static void loadModifyPersonMessage(UserBorrower userBorrower, Context context,Handler mHandler,String tag) {
		// The whole UserBorrower bean is handed to the payload builder. Whatever the caller set,
		// or left unset, on that bean is what goes into the ModifyUserMessage request.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getUserMessageModifyDataMasg(userBorrower);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ModifyUserMessage.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The method has no arg1 parameter and passes 0. Every reply of this request is therefore
		// reported with arg1 0.
		RequestController<UserBorrower> requestController = new RequestController<UserBorrower>(context, resultType, mHandler, 0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取我的订单详情
	 */
	public static void loadLoanDetailData(String orderNo, Context context,Handler mHandler,String tag) {
		// The order number is the only payload field. loadLoanDetailBigData and loadDeleteOrder
		// build the identical payload with this same builder.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getLoanDetailDataMasg(orderNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchLoanDetail.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<LoanDetail>>() {
		}.getType();
		// arg1 is fixed at 0. loadLoanDetailBigData also uses 0 for the same SearchLoanDetail
		// service, so the two replies differ for a handler only in their parsed wrapper.
		RequestController<BaseResult<LoanDetail>> requestController = new RequestController<BaseResult<LoanDetail>>(context, resultType, mHandler, 0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取我的订单详情
	 */
	public static void loadLoanDetailBigData(String orderNo, Context context,Handler mHandler,String tag) {
		// Request side is identical to loadLoanDetailData: same builder, same order number, same
		// service number.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getLoanDetailDataMasg(orderNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchLoanDetail.getNo(), userMessageModifyDataMasg, null, null);
		// BaseResultList instead of BaseResult. The handler receiving this reply (arg1 0) must
		// expect that wrapper.
		Type resultType = new HttpRequestUtils$8().getType();
		// The controller's type argument pairs LoanDetail with Product. The reply Type itself
		// comes from HttpRequestUtils$8's getType.
		RequestController<BaseResultList<LoanDetail, Product>> requestController = new RequestController<BaseResultList<LoanDetail, Product>>(context, resultType, mHandler, 0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 查询订单
	 */
	public static void loadSearchProduct(Context context,Handler mHandler,String tag,int arg1) {
		// A null data argument means the SearchOrder request carries nothing but the service
		// number and whatever getBasicRequestData adds. This overload shares its name with the
		// paged keyword search further down, which takes different parameters.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchOrder.getNo(), null, null, null);
		// The reply Type comes from HttpRequestUtils$9 instead of an inline TypeToken. Its getType
		// result is passed to the controller unchanged.
		Type resultType = new HttpRequestUtils$9().getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * Sends loanNo to the ChuiOrder service; the reply lists recommended products.
	 */
	public static void loadLoanChuiData(String loanNo,Context context,Handler mHandler,String tag,int arg1) {
		// The loan number is the only payload input for the ChuiOrder service.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getLoanChuiDataMasg(loanNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ChuiOrder.getNo(), userMessageModifyDataMasg, null, null);
		// The reply is a BaseResultList whose first type argument is a string map and whose second
		// is Product. The controller's Integer type argument does not describe this.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 查询借款的额度还款期数
	 */
	public static void loadLoanMoneyAndTimeData(String limitNo,Context context,Handler mHandler,String tag,int arg1) {
		// The limit number is the only payload input for SearchMoneyAndTime.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getLoanMoneyDataMasg(limitNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchMoneyAndTime.getNo(), userMessageModifyDataMasg, null, null);
		// MoneyResult has no type arguments, so this TypeToken yields the same Type as
		// MoneyResult.class. It does not rely on generic capture like the other tokens here.
		Type resultType = new TypeToken<MoneyResult>() {
		}.getType();
		RequestController<MoneyResult> requestController = new RequestController<MoneyResult>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 查询首页的信用卡列表
	 */
	public static void loadHomeCreditCardData(String cardNo,Context context,Handler mHandler,String tag,int arg1) {
		// The second builder argument is the empty string. loadSpeedData and loadHomeProductData
		// instead pass the literal "1" first and a caller value second through this same builder.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getHomeDataDataMasg(cardNo, "");
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchHomeCredit.getNo(), userMessageModifyDataMasg, null, null);
		// Home credit cards come back as a BaseResultList of CreditCard items under a string-map
		// first argument.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, CreditCard>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, CreditCard>> requestController = new RequestController<BaseResultList<HashMap<String, String>, CreditCard>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 跳转信用卡
	 */
	public static void loadJumpCreditCarddData(String cardNo,String id,Context context,Handler mHandler,String tag,int arg1) {
		// Card number and id go to the JumpCreditCard service. The reply is described as a
		// BaseResult holding a string map.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getJumpCreditCardDataMsg(cardNo,id);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.JumpCreditCard.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 退出信用卡
	 */
	public static void loadJumpCreditCardTimeData(String sign,String signMsg,String creditCardOrderId,Context context,Handler mHandler,String tag,int arg1) {
		// sign, signMsg and the credit-card order id are packed together for ExitCreditCard. Their
		// order in this call must match the builder's parameter order, because all three are plain
		// Strings.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getJumpCreditCardTimeDataMsg(sign,signMsg,creditCardOrderId);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ExitCreditCard.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 产品详情
	 */
	public static void loadProductDetail(String orderNo,String productId,String status,Context context,Handler mHandler,String tag,int arg1) {
		// Three identifiers are sent for SearchProductDetail. status is passed through as a string
		// without any check here.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getSearchProductDetailDataMasg(orderNo,productId,status);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchProductDetail.getNo(), userMessageModifyDataMasg, null, null);
		// The reply is a BaseResultList with Product as the first type argument and Pinglun as the
		// second, unlike most list replies here, which start with a string map.
		Type resultType = new TypeToken<BaseResultList<Product, Pinglun>>() {
		}.getType();
		RequestController<CreditCard> requestController = new RequestController<CreditCard>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 查询信用卡
	 */
	public static void loadCreditCardData(String cardNo,Context context,Handler mHandler,String tag,int arg1) {
		// Also uses the SearchHomeCredit service like loadHomeCreditCardData, but builds its
		// payload with getCreditCardDataMsg. Both parse the same CreditCard list shape.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getCreditCardDataMsg(cardNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchHomeCredit.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, CreditCard>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, CreditCard>> requestController = new RequestController<BaseResultList<HashMap<String, String>, CreditCard>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取文案
	 */
	public static void loadHomeTextData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload: the HomeUpdate request carries only the service number. The reply is a list
		// of HomeLoanText items.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.HomeUpdate.getNo(),  null, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, HomeLoanText>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, HomeLoanText>> requestController = new RequestController<BaseResultList<HashMap<String, String>, HomeLoanText>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取个人信息
	 */
	public static void loadPersonData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload is built. The reply is described as BaseResult<UserBorrower>, whereas the
		// login calls describe theirs as a string map.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchUserMessage.getNo(), null, null, null);
		Type resultType = new TypeToken<BaseResult<UserBorrower>>() {
		}.getType();
		// The UserBorrower type argument here matches the data type inside the reply Type above.
		RequestController<UserBorrower> requestController = new RequestController<UserBorrower>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 申请
	 */
	public static void loadApply(Apply apply,Context context,Handler mHandler,String tag,int arg1) {
		// The Apply bean is converted by getApplyDataMasg. The same builder and service are used
		// by loadApply2.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getApplyDataMasg(apply);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.Apply.getNo(), userMessageModifyDataMasg, null, null);
		// The apply reply is parsed as a list of ProductDialogBean items.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, ProductDialogBean>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, ProductDialogBean>> requestController = new RequestController<BaseResultList<HashMap<String, String>, ProductDialogBean>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 立即申请
	 */
	public static void loadApply3(Map<String, String> mapParam,Context context,Handler mHandler,String tag,int arg1) {
		// Takes a free-form map instead of an Apply bean and converts it with getApplyDataMasg2.
		// Service number and reply type match loadApply, so only how the payload is built differs.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getApplyDataMasg2(mapParam);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.Apply.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, ProductDialogBean>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, ProductDialogBean>> requestController = new RequestController<BaseResultList<HashMap<String, String>, ProductDialogBean>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 立即申请
	 */
	public static void loadApply2(Apply apply,Context context,Handler mHandler,String tag,int arg1) {
		// Same payload and service as loadApply. Only the response wrapper differs:
		// BaseResult here, BaseResultList there.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getApplyDataMasg(apply);
		// The Apply service number is shared by loadApply, loadApply2 and loadApply3. A handler
		// serving more than one of them can rely only on arg1 to know which reply shape arrived.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.Apply.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 建议反馈
	 */
	public static void loadSuggest(String suggest,Context context,Handler mHandler,String tag,int arg1) {
		// The suggestion text is the only payload field for the FeedBack service. An empty or null
		// suggest is not rejected here.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getFeedbackDataMsg(suggest);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.FeedBack.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 退出用户
	 */
	public static void loadUserExit(String cause,String detail,String userId,String orderType,Context context,Handler mHandler,String tag,int arg1) {
		// Four caller strings go into the exit payload in this fixed order. userId is taken from
		// the caller, not from preferences.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getUserExitDataMsg(cause,detail,userId,orderType);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ExitUser.getNo(), userMessageModifyDataMasg, null, null);
		// The exit reply is described as a list of Product items, not a simple acknowledgement.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 删除订单
	 */
	public static void loadDeleteOrder(String loanNo,Context context,Handler mHandler,String tag) {
		// Reuses the loan-detail payload builder with the loan number. Only the DeleteOrder
		// service number makes this a delete rather than a detail query.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getLoanDetailDataMasg(loanNo);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.DeleteOrder.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// arg1 is fixed at 1 and the method offers no way to change it.
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, mHandler, 1);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 查询产品
	 */
	public static void loadSpeedData(String productId, Context context,Handler mHandler,String tag) {
		// The builder gets the literal "1" first and the productId second, the same call shape
		// loadHomeProductData uses with a name.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getHomeDataDataMasg("1", productId);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(), userMessageModifyDataMasg, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		// arg1 is fixed at 1, the same value loadHomeProductData uses for its reply.
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(context, resultType, mHandler, 1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 首页产品
	 */
	public static void loadHomeProductData(String name, Context context,Handler mHandler,String tag) {
		// The name argument occupies the slot where loadSpeedData puts a productId. The service
		// number is HomeProduct instead of SearchProduct.
		String loanDataMasg = HttpDataMsgUtil.getHomeDataDataMasg("1", name);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.HomeProduct.getNo(), loanDataMasg, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(context, resultType, mHandler, 1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 请求首页图片
	 */
	public static void loadImageData(Context context,Handler mHandler,String tag) {
		// The literal "1" is the only input to the home picture payload.
		String loanDataMasg = HttpDataMsgUtil.getHomePicDataMasg("1");
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchHomePic.getNo(), loanDataMasg, null, null);
		// The first type argument is String here, unlike the string-map first argument used by
		// most list replies.
		Type resultType = new TypeToken<BaseResultList<String, HomeImage>>() {
		}.getType();
		// arg1 is fixed at 2, distinct from the 1 used by the home product loaders. A screen that
		// issues both on one handler can therefore tell the replies apart.
		RequestController<BaseResultList<String, HomeImage>> requestController = new RequestController<BaseResultList<String, HomeImage>>(context, resultType, mHandler, 2);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 注册
	 */
	public static void loadRegisterData(String pwd, String promoCode, String yanzhengma,Context context,Handler mHandler,String tag,int arg1) {
		// Password, promo code and verification code form the register payload. No phone number is
		// passed to this builder.
		String loginData = HttpDataMsgUtil.getRegisterDataMasg(pwd, promoCode, yanzhengma);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.Register.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<UserBorrower> requestController = new RequestController<UserBorrower>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 密码登录
	 */
	public static void loadPassLoginData(String mobile, String pwd,Context context,Handler mHandler,String tag,int arg1) {
		// The mobile number and password go to PassLogin. Verification-code login uses loadLogin
		// with the VerifyMessage service instead.
		String loginData = HttpDataMsgUtil.getPassLoginDataMasg(mobile, pwd);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.PassLogin.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<UserBorrower> requestController = new RequestController<UserBorrower>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 忘记密码
	 */
	public static void loadPassForgetData(String mobile,Context context,Handler mHandler,String tag,int arg1) {
		// Only the mobile number is sent for ForgetPass.
		String loginData = HttpDataMsgUtil.getForgetDataMasg(mobile);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ForgetPass.getNo(), loginData,
						null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 签到
	 */
	public static void loadSignData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload: the Sign request carries only the service number.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Sign.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The controller is parameterised with the full BaseResult wrapper, matching the Type
		// above.
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 分享
	 */
	public static void loadShareData(String title,String content,String url,Context context,Handler mHandler,String tag,int arg1) {
		// Title, content and url are packed into one share payload in that order.
		String loginData = HttpDataMsgUtil.getShareDataMsg(title, content,url);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Share.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 点赞
	 */
	public static void loadDianzanData(String id,Context context,Handler mHandler,String tag,int arg1) {
		// The id alone forms the payload for the Dianzan service.
		String loginData = HttpDataMsgUtil.getSmileZanMsg(id);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Dianzan.getNo(),loginData, null, null);
		// BaseResult<String> is used only by this method: its data part is parsed as a bare
		// string, not a map.
		Type resultType = new TypeToken<BaseResult<String>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 阅读点赞
	 */
	public static void loadReadDianzanData(String id,Context context,Handler mHandler,String tag,int arg1) {
		// getReadZanMsg builds the payload from the id. loadReadJiluData uses the same builder
		// under the ReadTongji service.
		String loginData = HttpDataMsgUtil.getReadZanMsg(id);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ReadDianzan.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 阅读详情
	 */
	public static void loadReadDetailData(String readId,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag,int arg1) {
		// A non-null result whose hasNaxt is false means the last page is already loaded. The
		// method then shows a toast, drops the footer and returns without sending anything. A null
		// result counts as a first load and always proceeds.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			// Checking getFooterViewsCount first means repeated calls after the last page leave
			// the list untouched. lv is only used in this branch, so it must be non-null whenever
			// result reports no next page.
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			
			// No controller is created on this path, so the handler receives no message for this
			// call.
			return;
		}
		// Paging starts at 1: a null result asks for page 1.
		int pageNumber = 1;
		if (result != null) {
			// Otherwise the request asks for the page after the last one received. A result at
			// page 3 with hasNaxt true leads to a request for page 4.
			pageNumber = result.getPageNumber() + 1;
		}
		// getCommentMsg is called here with just the read id. loadCommentData calls the
		// two-argument form to post a comment.
		String loginData = HttpDataMsgUtil.getCommentMsg(readId);
		// flag and pageNumber become strings through concatenation and fill the third and fourth
		// slots. A flag of 10 and page 4 are sent as "10" and "4".
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ReadDetail.getNo(),loginData, flag+"", pageNumber+"");
		// The reply pairs a ReadDetail with a list of Comment items.
		Type resultType = new TypeToken<BaseResultList<ReadDetail, Comment>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 评论
	 */
	public static void loadCommentData(String onlyId,String content,Context context,Handler mHandler,String tag,int arg1) {
		// onlyId and the comment text form the payload for the Comment service.
		String loginData = HttpDataMsgUtil.getCommentMsg(onlyId, content);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Comment.getNo(),loginData, null, null);
		// The reply carries a single Comment, not a list.
		Type resultType = new TypeToken<BaseResult<Comment>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 阅读评论
	 */
	public static void loadReadCommentData(String readId,String content,Context context,Handler mHandler,String tag,int arg1) {
		// Read id and content go to ReadComment. The builder is getReadCommentMsg, not the
		// getCommentMsg used for other comments.
		String loginData = HttpDataMsgUtil.getReadCommentMsg(readId, content);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ReadComment.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 阅读统计
	 */
	public static void loadReadJiluData(String id,Context context,Handler mHandler,String tag,int arg1) {
		// Same payload builder and input as loadReadDianzanData. Only the ReadTongji service
		// number differs.
		String loginData = HttpDataMsgUtil.getReadZanMsg(id);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ReadTongji.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}

	/**
	 * Sends limitNumber as the payload and flag in the third slot, but leaves the page slot null.
	 * This list is requested without a page number, and no last-page guard runs.
	 */
	public static void loadSmileData(String limitNumber,ListView lv,int flag,View view,Context context,Handler mHandler,String tag,int arg1) {
		String loginData = HttpDataMsgUtil.getSmileDataMsg(limitNumber);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Smile.getNo(),loginData, flag+"", null);
		// The reply is a list of SmileBean items.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, SmileBean>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 阅读
	 */
	public static void loadReadData(String limitNumber,ListView lv,int flag,View view,Context context,Handler mHandler,String tag,int arg1) {
		// Uses the same builder as loadSmileData with the same flag-only paging, but tags the
		// request Read and parses ReadBean items.
		String loginData = HttpDataMsgUtil.getSmileDataMsg(limitNumber);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Read.getNo(),loginData, flag+"", null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, ReadBean>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 投注
	 */
	public static void loadTouzuData(String number,String onlyId,String volume,Context context,Handler mHandler,String tag,int arg1) {
		// number, onlyId and volume are packed in this order for the Xiazhu service. All three are
		// Strings, so the order is not checked by the compiler.
		String loginData = HttpDataMsgUtil.getTouzuMsg(number, onlyId, volume);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Xiazhu.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}

	/**
	 * 竞猜详情
	 */
	public static void loadGuessDetailData(String limitNumber,Context context,Handler mHandler,String tag,int arg1) {
		// limitNumber alone forms the payload for GuessDetail.
		String loginData = HttpDataMsgUtil.getGuessDetailMsg(limitNumber);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.GuessDetail.getNo(),loginData, null, null);
		// The reply pairs a GuessBean with a list of TouzhuNeirong items.
		Type resultType = new TypeToken<BaseResultList<GuessBean, TouzhuNeirong>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}

	/**
	 * 推荐产品
	 */
	public static void loadSuggestProductData(String limitNumber,Context context,Handler mHandler,String tag,int arg1) {
		// Reuses the credit-card payload builder with limitNumber as its only argument, but sends
		// it under SugguesProduct.
		String loginData = HttpDataMsgUtil.getCreditCardDataMsg(limitNumber);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SugguesProduct.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 还款展示
	 */
	public static void loadRepayShowData(String paynum,String cardNum,Context context,Handler mHandler,String tag,int arg1) {
		// The pay number and card number form the RepayShow payload.
		String loginData = HttpDataMsgUtil.getRepayShowDataMsg(paynum, cardNum);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.RepayShow.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 还款设置
	 */
	public static void loadRepaySetData(String startDate,String allBalanceFlag,String principalRepaymentDisable,String cardNum,String strategyId,String debtMinMoney,String amountLeft,String debtNumber,String repayNum,Context context,Handler mHandler,String tag,int arg1) {
		// All nine inputs are Strings passed by position. Swapping two of them in a call still
		// compiles but changes which field each value lands in.
		String loginData = HttpDataMsgUtil.getRepaySetDataMsg(startDate, allBalanceFlag, principalRepaymentDisable, cardNum, strategyId, debtMinMoney, amountLeft, debtNumber, repayNum);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.RepaySet.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 请求链接
	 */
	public static void loadHomeLianjieData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload for HomeLianjie. The reply is parsed as BaseResult<HomeLianjie>, and the
		// controller's type argument matches the data type.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HomeLianjie.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResult<HomeLianjie>>() {
		}.getType();
		RequestController<HomeLianjie> requestController = new RequestController<HomeLianjie>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}

	/**
	 * 征信
	 */
	public static void loadZhengxinData(String limitNumber,Context context,Handler mHandler,String tag,int arg1) {
		// limitNumber alone forms the payload for the Zhengxin service.
		String loginData = HttpDataMsgUtil.getZhengxinDataMsg(limitNumber);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Zhengxin.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 芝麻分
	 */
	public static void loadZhimaParamsData(String fieldType,String identityType,Context context,Handler mHandler,String tag,int arg1) {
		// fieldType and identityType go to the ZhimaParam service.
		String loginData = HttpDataMsgUtil.getZhimaDataMsg(fieldType, identityType);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ZhimaParam.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// This is one of the few calls whose controller type matches the full BaseResult wrapper.
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 是否授权
	 */
	public static void loadZhimaIfSouquanParamsData(String name,String mobilePhone,Context context,Handler mHandler,String tag,int arg1) {
		// Name and phone are sent to SearchZhima.
		String loginData = HttpDataMsgUtil.getZhimaIfSouquanDataMsg(name, mobilePhone);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchZhima.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 查询芝麻分
	 */
	public static void loadZhimaNumParamsData(String name, String mobilePhone,Context context,Handler mHandler,String tag,int arg1) {
		// Same two inputs as loadZhimaIfSouquanParamsData, but built with getZhimaSearchDataMsg
		// and sent under ZhimaNum.
		String loginData = HttpDataMsgUtil.getZhimaSearchDataMsg(name, mobilePhone);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ZhimaNum.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 职业
	 */
	public static void loadJobListParamsData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload. The job list is parsed as JobBean items.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.JobList.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, JobBean>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, JobBean>> requestController = new RequestController<BaseResultList<HashMap<String, String>, JobBean>>(context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 动态模块
	 */
	public static void loadDynamicModleParamsData(String realname,Context context,Handler mHandler,String tag,int arg1) {
		// realname is the only payload input. The reply is parsed as a single TempletGroup.
		String loginData = HttpDataMsgUtil.getDynanicModleDataMsg(realname);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.DymandModle.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<TempletGroup>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 筛选展示
	 */
	public static void loadFilterShowParamsData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload. The reply's FilterBean is the same type loadFilterProductParamsData takes as
		// its input.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ShowFilter.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResult<FilterBean>>() {
		}.getType();
		RequestController<BaseResult<FilterBean>> requestController = new RequestController<BaseResult<FilterBean>>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 筛选产品
	 */
	public static void loadFilterProductParamsData(FilterBean filter,Context context,Handler mHandler,String tag,int arg1) {
		// The whole FilterBean is handed to getFilterProductDataMsg.
		String loginData = HttpDataMsgUtil.getFilterProductDataMsg(filter);
		// SerCodeAndNo.loanfilter and SerCodeAndNo.LoanFilter, which loadProductSearchNew uses,
		// are distinct members. Keep the exact case when editing either call.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.loanfilter.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 大礼包
	 */
	public static void loadGiftBagParamsData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload is built for GiftBag, and the reply is described as a BaseResult holding a
		// string map.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.GiftBag.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * Reports a loan feedback event built from returnCode, type and messageType. The reply lists
	 * recommended products.
	 */
	public static void loadLoanFeedBackParamsData(String returnCode,String type,String messageType,Context context,Handler mHandler,String tag,int arg1) {
		// returnCode, type and messageType form the payload, in that order.
		String loginData = HttpDataMsgUtil.getLoanFeedBackDataMsg(returnCode,type,messageType);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.LoanFeedBack.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * The payload comes from a builder that takes no arguments. loadDynamicParamsData sends no
	 * payload at all but parses the same BaseResult<Dynamic>.
	 */
	public static void loadHomeDynamicParamsData(Context context,Handler mHandler,String tag,int arg1) {
		String loginData = HttpDataMsgUtil.getHomeDynanicDataMsg();
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HomeDymand.getNo(),loginData, null, null);
		Type resultType = new TypeToken<BaseResult<Dynamic>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * Differs from loadHomeDynamicParamsData in service number (Dynamic vs HomeDymand) and in
	 * sending a null payload.
	 */
	public static void loadDynamicParamsData(Context context,Handler mHandler,String tag,int arg1) {
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Dynamic.getNo(),null, null, null);
		Type resultType = new TypeToken<BaseResult<Dynamic>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 阅读列表
	 * @param view 底部加载条
	 */
	public static void loadBrowseData(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag,int arg1) {
		// Same last-page guard as the other list loaders: a finished list toasts and removes the
		// footer, with no request sent.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		// A first call with a null result asks for page 1. Later calls ask for the page after
		// result's.
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// No payload: only flag and the page number travel with the Browse service number.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.Browse.getNo(), null,
						flag+"", pageNumber+"");
		// Both type arguments are Product.
		Type resultType = new TypeToken<BaseResultList<Product, Product>>() {
		}.getType();
		RequestController<BaseResultList<Product, Product>> requestController = new RequestController<BaseResultList<Product, Product>>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取评论列表
	 */
	public static void loadSmileCommentData(String smileId,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag,int arg1) {
		// When result says there is no next page, this returns before smileId is used and before
		// any controller is created.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			
			return;
		}
		// Page number derivation: null gives 1, and a result at page 2 gives 3.
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// getCommentMsg with one id, the same builder loadReadDetailData uses, sent here under
		// SmileComment.
		String loginData = HttpDataMsgUtil.getCommentMsg(smileId);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SmileComment.getNo(),loginData, flag+"", pageNumber+"");
		// The reply pairs a SmileBean with its Comment list.
		Type resultType = new TypeToken<BaseResultList<SmileBean, Comment>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取产品列表
	 */
	public static void loadProduct(String searchLabel,String lowestMoney,String highestMoney,String labelTypeFilter,String labelLimitFilter,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Guard shared with the other paged loaders. view is removed only if lv still has a
		// footer.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		// The first page is 1. Each later call continues from result.getPageNumber().
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// The five filter strings go to getSearchProductDataMasg2. loadProductSearch uses the
		// six-argument getSearchProductDataMasg instead.
		String loanData = HttpDataMsgUtil.getSearchProductDataMasg2(searchLabel, lowestMoney, highestMoney, labelTypeFilter, labelLimitFilter);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),loanData, flag+"", pageNumber+"");
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		// arg1 is fixed at 0 and the method takes no arg1 parameter.
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取产品列表
	 */
	public static void loadProductSearch(String searchLabel,String searchUnLabel,String labelJieduanFilter,String labelXuequFilter,String lowestMoney,String highestMoney,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Stops at the last page exactly as loadProduct does.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// Six filters in this order. loadProductSearchNew builds the identical payload.
		String loanData = HttpDataMsgUtil.getSearchProductDataMasg(searchLabel, searchUnLabel, labelJieduanFilter, labelXuequFilter, lowestMoney, highestMoney);
		// The SearchProduct service number is what sets this apart from loadProductSearchNew.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),loanData, flag+"", pageNumber+"");
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取产品列表
	 */
	public static void loadProductSearchNew(String searchLabel,String searchUnLabel,String labelJieduanFilter,String labelXuequFilter,String lowestMoney,String highestMoney,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Identical guard and paging to loadProductSearch.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		String loanData = HttpDataMsgUtil.getSearchProductDataMasg(searchLabel, searchUnLabel, labelJieduanFilter, labelXuequFilter, lowestMoney, highestMoney);
		// The only request-side difference from loadProductSearch is the LoanFilter service
		// number.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.LoanFilter.getNo(),loanData, flag+"", pageNumber+"");
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 竞猜列表
	 */
	public static void loadGuessList(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Last-page guard. When it fires, the handler gets nothing for this call.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// No payload: GuessList is paged purely by flag and page number.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.GuessList.getNo(), null,
						flag+"", pageNumber+"");
		// Guess list items are parsed as GuessBean.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, GuessBean>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, GuessBean>> requestController = new RequestController<BaseResultList<HashMap<String, String>, GuessBean>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 我猜的
	 */
	public static void loadMyGuessList(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Same guard as loadGuessList.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// MyGuess is paged like GuessList and also sends no payload.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.MyGuess.getNo(), null,
						flag+"", pageNumber+"");
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, MyGuessBean>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, MyGuessBean>> requestController = new RequestController<BaseResultList<HashMap<String, String>, MyGuessBean>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 加载消息列表
	 */
	public static void loadNewsData(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Guard: stops when the previous result has no next page.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// The builder always receives the literal "1" and an empty string; the caller cannot
		// change either value.
		String loginData = HttpDataMsgUtil.getMessagelDataMasg("1", "");
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(), loginData,
						flag+"", pageNumber+"");
		// The news reply has String as its first type argument and News items as its second.
		Type resultType = new TypeToken<BaseResultList<String, News>>() {
		}.getType();
		RequestController<BaseResultList<String, News>> requestController = new RequestController<BaseResultList<String, News>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 加载信用卡订单列表
	 */
	public static void loadMineCreditData(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Guard shared with the other paged loaders.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// No payload: only the SearchCreditCardOrder service number with flag and page number.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchCreditCardOrder.getNo(), null,
						flag+"", pageNumber+"");
		// Items are MineCreditCard.
		Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, MineCreditCard>>() {
		}.getType();
		RequestController<BaseResultList<HashMap<String, String>, MineCreditCard>> requestController = new RequestController<BaseResultList<HashMap<String, String>, MineCreditCard>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 订单列表
	 */
	public static void loadMineLoanData(ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Guard shared with the other paged loaders.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		HttpDataMsgUtil.getLoanListDataMasg("1");
		// The request map gets a null payload, so only flag and page number go out with
		// SearchLoanList.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchLoanList.getNo(), null,
						flag+"", pageNumber+"");
		// The reply Type pairs String with LoanList items, while the controller's type argument is
		// LoanList.
		Type resultType = new TypeToken<BaseResultList<String, LoanList>>() {
		}.getType();
		RequestController<LoanList> requestController = new RequestController<LoanList>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取账单列表
	 */
	public static void loadBillListData(Context context,Handler mHandler,String tag,int arg1) {
		// The user name is read from UserInfoPref at call time, so the request uses whatever name
		// is stored in preferences at that moment.
		String userMessageModifyDataMasg = HttpDataMsgUtil.getBillListMsg(UserInfoPref.getPreferences().getUserName());
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillList.getNo(), userMessageModifyDataMasg, null, null);
		// BaseResultListNoPage, unlike BaseResultList, is used only by the bill list and the repay
		// plan.
		Type resultType = new TypeToken<BaseResultListNoPage<HashMap<String, String>, BillProduct>>() {}.getType();
		RequestController<BaseResultListNoPage<HashMap<String, String>, BillProduct>> requestController = new RequestController<BaseResultListNoPage<HashMap<String, String>, BillProduct>>(context, resultType, mHandler, arg1);
		// loadRequestBill is used here instead of loadData. Every method named for bills goes
		// through it.
		requestController.loadRequestBill(map,tag);
	}
	
	/**
	 * 账单登录
	 */
	public static void loadBillLoginData(String mobile,String pwd,String code,Context context,Handler mHandler,String tag,int arg1) {
		// Mobile, password and code form the bill login payload, which goes through the bill
		// request path below.
		String codeData = HttpDataMsgUtil.getBillLoginDataMsg(mobile,pwd,code);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.BillLogin.getNo(), codeData,
						null, null);
		// Bill login replies are parsed as BaseResult<HashMap<String, String>>.
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(
				context, resultType, mHandler,arg1);
		requestController.loadRequestBill(map,tag);
	}
	
	/**
	 * 账单详情
	 */
	public static void loadBillDetailData(String billDate,Context context,Handler mHandler,String tag,int arg1) {
		// billDate alone forms the payload for BillDetail.
		String codeData = HttpDataMsgUtil.getBillDetailMsg(billDate);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.BillDetail.getNo(), codeData,
						null, null);
		// The reply carries one BillDetail.
		Type resultType = new TypeToken<BaseResult<BillDetail>>() {
		}.getType();
		
		RequestController<BaseResult<BillDetail>> requestController = new RequestController<BaseResult<BillDetail>>(
				context, resultType, mHandler,arg1);
		requestController.loadRequestBill(map,tag);
	}

	/**
	 * 获取还款计划
	 */
	public static void loadBillRepayData(String repayDay,Context context,Handler mHandler,String tag,int arg1) {
		// repayDay alone forms the payload for BillRepay.
		String codeData = HttpDataMsgUtil.getBillRepayMsg(repayDay);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.BillRepay.getNo(), codeData,
						null, null);
		// The repay plan is parsed as RepayBillBean items with no page information.
		Type resultType = new TypeToken<BaseResultListNoPage<HashMap<String, String>, RepayBillBean>>() {
		}.getType();
		
		RequestController<BaseResultListNoPage<HashMap<String, String>, RepayBillBean>> requestController = new RequestController<BaseResultListNoPage<HashMap<String, String>, RepayBillBean>>(
				context, resultType, mHandler,arg1);
		requestController.loadRequestBill(map,tag);
	}
	
	/**
	 * 上传用户行为
	 */
	public static void loadUserBehavor(UserBehavior behavor,Context context,Handler mHandler,String tag,int arg1) {
		// The UserBehavior bean is converted by getUserBehaviorDataMsg.
		String codeData = HttpDataMsgUtil.getUserBehaviorDataMsg(behavor);
		// getBasicUserBehaviorRequestData takes only the service number and the payload, so this
		// request has no flag or page slots.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicUserBehaviorRequestData(SerCodeAndNo.UserBehavior.getNo(), codeData);
		Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 发表评论
	 */
	public static void loadPublishPinglun(String score,String tags,String content,String productId,String mobile,Context context,Handler mHandler,String tag,int arg1) {
		// Score, tags, content, productId and mobile go into the payload in that order, all as
		// Strings.
		String codeData = HttpDataMsgUtil.getPublishPinglunMsg(score,tags,content,productId,mobile);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.PublishPinglun.getNo(), codeData,
						null, null);
		// The reply Type is taken from HttpRequestUtils$74's getType.
		Type resultType = new HttpRequestUtils$74().getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, mHandler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 我的评论
	 */
	public static void loadUserPinglun(String level,String productId,ResultList result,ListView lv,int flag,View view,Context context,Handler mHandler,String tag) {
		// Guard shared with the other paged loaders. lv must be non-null when result has no next
		// page.
		if (result != null&&!result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() !=0) {
				lv.removeFooterView(view);
			}
			return;
		}
		// The first call asks for page 1, and each later one asks for result's page plus one.
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		// level and productId select which reviews SearchPinglun returns.
		String codeData = HttpDataMsgUtil.getUserPinglunMsg(level,productId);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchPinglun.getNo(), codeData,
						flag+"", pageNumber+"");
		Type resultType = new HttpRequestUtils$75().getType();
		// arg1 is fixed at 0 for this review list.
		RequestController<BaseResultList<HashMap<String, String>, Pinglun>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Pinglun>>(
				context, resultType, mHandler,0);
		requestController.loadData(map,tag);
	}
	
	
	/**
	 * 注销用户
	 */
	public static void loadClearData(Context context,Handler mHandler,String tag,int arg1) {
		// No payload: the ClearData request carries only the service number.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.ClearData.getNo(),  null, null, null);
		Type resultType = new HttpRequestUtils$76().getType();
		// The caller supplies arg1 here, unlike the fixed values used by some other calls.
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, mHandler, arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 推送点击
	 */
	public static void loadPushClick(Context context,String messageBoardId,String isClick,String pushType,String extraMessage) {
		// The payload is built inline from the four push values. This is the only method that
		// takes no Handler, tag or arg1 from the caller.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.PUSHCLICK.getNo(), HttpDataMsgUtil.getPushDataMsg(messageBoardId, isClick, pushType, extraMessage), null, null);
		Type resultType = new HttpRequestUtils$77().getType();
		// The controller is given a null handler and arg1 0.
		RequestController<Integer> requestController = new RequestController<Integer>(context, resultType, null, 0);
		// The request tag is null; it only labels the request, and no reply is delivered.
		requestController.loadData(map, null);
	}
	
	/**
	 * 发送语音验证码
	 */
	public static void loadVoiceSend(String phone,String msgType,Context context,Handler handler,String tag,int arg1){
		// phone and msgType form the VoiceSend payload.
		String codeData = HttpDataMsgUtil.getVoiceSendMsg(phone, msgType);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.VoiceSend.getNo(), codeData,
						null, null);
		Type resultType = new HttpRequestUtils$78().getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, handler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 获取筛选的标签
	 */
	public static void loadFilterLabel(String productType,String labelType,Context context,Handler handler,String tag,int arg1){
		// productType and labelType select which labels SearchLabel returns.
		String codeData = HttpDataMsgUtil.getLabelDataMsg(productType, labelType);
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchLabel.getNo(), codeData,
						null, null);
		Type resultType = new HttpRequestUtils$79().getType();
		RequestController<String> requestController = new RequestController<String>(
				context, resultType, handler,arg1);
		requestController.loadData(map,tag);
	}
	
	/**
	 * 搜索产品
	 */
	public static void loadSearchProduct(String keyword, ResultList result,
			ListView lv, int flag, View view, Context context, Handler mHandler,
			String tag, int arg1) {
		// When the previous result has no next page, the method toasts, removes the footer and
		// returns without querying.
		if (result != null && !result.hasNaxt()) {
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			if (lv.getFooterViewsCount() != 0) {
				lv.removeFooterView(view);
			}
			return;
		}
		// Page 1 for a fresh search (null result). Otherwise result's page number plus one.
		int pageNumber = 1;
		if (result != null) {
			pageNumber = result.getPageNumber() + 1;
		}
		String codeData = HttpDataMsgUtil.getSearchProductDataMsg(keyword);
		// Uses the SearchProductNew service with the keyword payload, paged by flag and page
		// number.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchProductNew.getNo(), codeData,
						flag + "", pageNumber + "");
		Type resultType = new HttpRequestUtils$80().getType();
		// Unlike the other paged product loaders, which fix arg1 at 0, this one passes the
		// caller's arg1.
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(context, resultType, mHandler, arg1);
		requestController.loadData(map, tag);
	}
	/**
	 * 模糊搜索产品
	 */
	public static void loadMohuSearchProduct(String keyword,Context context, Handler mHandler,
			String tag, int arg1) {
		// The keyword alone forms the payload for SearchMohu.
		String codeData = HttpDataMsgUtil.getMohuSearchProductDataMsg(keyword);
		// The third slot receives the literal 50, as the string "50", where other methods pass
		// flag. The page slot is null.
		HashMap<String, String> map = HttpDataMsgUtil
				.getBasicRequestData(SerCodeAndNo.SearchMohu.getNo(), codeData,
						50 + "", null);
		Type resultType = new HttpRequestUtils$81().getType();
		RequestController<BaseResultList<HashMap<String, String>, Product>> requestController = new RequestController<BaseResultList<HashMap<String, String>, Product>>(context, resultType, mHandler, arg1);
		requestController.loadData(map, tag);
	}
	
	/**
	 * 获取微信公众号
	 */
	public static void loadFollowWechat(Context context, Handler mHandler,
			String tag, int arg1) {
		// No payload for FollowWechat.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.FollowWechat.getNo(), null,
						null, null);
		Type resultType = new HttpRequestUtils$82().getType();
		RequestController<String> requestController = new RequestController<String>(context, resultType, mHandler, arg1);
		requestController.loadData(map, tag);
	}
	
	/**
	 * 获取账单管理
	 */
	public static void loadMineBill(Context context, Handler mHandler,
			String tag, int arg1) {
		// No payload. Sent through loadRequestBill like the other bill calls.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillManager.getNo(), null,
						null, null);
		Type resultType = new HttpRequestUtils$83().getType();
		RequestController<BaseResult<BillListModel>> requestController = new RequestController<BaseResult<BillListModel>>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
	/**
	 * 设置账单提醒
	 */
	public static void loadBillRemind(String cardId,String writeBillDate,Context context, Handler mHandler,
			String tag, int arg1) {
		
		// loginData starts as null. An empty or null cardId (TextUtils.isEmpty covers both) sends
		// the request with no payload, and writeBillDate is then not used.
		String loginData = null;
		if (!TextUtils.isEmpty(cardId)) {
			 loginData = HttpDataMsgUtil.getBillRemindDataMsg(cardId,writeBillDate);
		}
		// BillRemind is sent with either the card payload or null, depending on the check above.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillRemind.getNo(), loginData,
						null, null);
		Type resultType = new HttpRequestUtils$84().getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
	/**
	 * 账单问题
	 */
	public static void loadBillQuestion(String cardId,Context context, Handler mHandler,
			String tag, int arg1) {
		
		// Uses getBillHistoryDataMsg, the same builder as loadBillHistory. On the request side
		// only the BILLQuestion service number differs.
		String loginData = HttpDataMsgUtil.getBillHistoryDataMsg(cardId);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BILLQuestion.getNo(), loginData,
						null, null);
		Type resultType = new HttpRequestUtils$85().getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
	
	/**
	 * 账单历史
	 */
	public static void loadBillHistory(String cardId,Context context, Handler mHandler,
			String tag, int arg1) {
		
		// cardId alone forms the payload for BillHistory.
		String loginData = HttpDataMsgUtil.getBillHistoryDataMsg(cardId);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillHistory.getNo(), loginData,
						null, null);
		Type resultType = new HttpRequestUtils$86().getType();
		// The controller's type argument is BaseResult<BillHistory>.
		RequestController<BaseResult<BillHistory>> requestController = new RequestController<BaseResult<BillHistory>>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
	/**
	 * 设置账单状态
	 */
	public static void loadSettingBillStatus(String billId,String billStatus,String fixedDate,Context context, Handler mHandler,
			String tag, int arg1) {

		// The bill status update reply is parsed as a plain BaseResult.
		String loginData = HttpDataMsgUtil.getBillStatusDataMsg(billId,billStatus,fixedDate);
		// billId, billStatus and fixedDate form the SetBillStatus payload in that order.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SetBillStatus.getNo(), loginData,
						null, null);
		Type resultType = new HttpRequestUtils$87().getType();
		// RequestController is used with the raw BaseResult type here, without a type argument.
		RequestController<BaseResult> requestController = new RequestController<BaseResult>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
	/**
	 * 手工录入
	 */
	public static void loadHandBill(HandBill handBill,Context context, Handler mHandler,
			String tag, int arg1) {
		
		// The whole HandBill bean is turned into the payload. The reply is parsed as BaseResult<HashMap<String, String>>.
		String loginData = HttpDataMsgUtil.getHandBillDataMsg(handBill);
		// The HandSignBill service number tags this hand-entered bill request.
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HandSignBill.getNo(), loginData,
						null, null);
		Type resultType = new HttpRequestUtils$88().getType();
		RequestController<BaseResult<HashMap<String, String>>> requestController = new RequestController<BaseResult<HashMap<String, String>>>(context, resultType, mHandler, arg1);
		requestController.loadRequestBill(map, tag);
	}
	
}
