// Stand-in for the credit-reference SDK: signs the report server's requests and runs each step at
// the credit-reference centre stand-in (https://reports.example/centre/<step>), calling back on the
// main thread unless the step's tag was cancelled.
package com.talk.personalcreditreport;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talk.personalcreditreport.listener.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PersonalCreditReportRequester {
    public static final String SIGN_KEY = "pcr-stand-in-sign-key";
    private static final String CENTRE_URL = "https://reports.example/centre/";
    private static PersonalCreditReportRequester instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Integer> generations = new ConcurrentHashMap<>();
    /** Centre session of the logged-in user and of a password recovery. */
    private volatile String session = "", findToken = "";

    private interface Reply {
        void ok(JSONObject r) throws JSONException;

        void fail(int code, JSONObject r);
    }

    public static synchronized PersonalCreditReportRequester getInstance() {
        if (instance == null) {
            instance = new PersonalCreditReportRequester();
        }
        return instance;
    }

    /** Nothing to load in the stand-in. */
    public void loadClass(Activity activity) {
    }

    public String signRequest(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancel(String tag) {
        generations.merge(tag, 1, Integer::sum);
    }

    public void login(final LoginListener l, String loginName, String password, String tag) {
        call("login", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                session = r.getString("session");
                l.onRequestingSucceed(r.getString("msg"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code, r.optString("msg"));
            }
        }, "loginName", loginName, "password", password);
    }

    public void signInFirst(final SignInFirstListener l, String realName, String idNumber, String tag) {
        call("signInFirst", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("token"), r.getString("method"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code, r.optString("msg"));
            }
        }, "realName", realName, "idNumber", idNumber);
    }

    public void getActivateCode(final GetActivateCodeListener l, String method, String phone, String tag) {
        call("activateCode", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("activateCode"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "method", method, "phone", phone);
    }

    public void signInThird(final SignInThirdListener l, String token, String method, String countdown,
                            String activateCode, String loginName, String password, String confirmPassword,
                            String email, String phone, String dynamicCode, String tag) {
        call("signInThird", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("msg"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code, r.optString("token"));
            }
        }, "token", token, "method", method, "activateCode", activateCode, "loginName", loginName,
                "password", password, "confirmPassword", confirmPassword, "email", email, "phone", phone,
                "dynamicCode", dynamicCode);
    }

    public void applyForCreditInfoFirst(final ApplyForCreditInfoFirstListener l, String tag) {
        call("applyFirst", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("token"), r.getString("number"), r.getString("authId"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        });
    }

    public void applyForCreditInfoSecond(final ApplyForCreditInfoSecondListener l, final String token,
                                         final String number, String authId, String tag) {
        call("applySecond", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                if (r.optBoolean("existent")) {
                    l.onExisteCreditInfo(r.getString("idNumber"), r.getString("realName"), r.getString("phone"));
                } else {
                    l.onRequestingSucceed(token, number, a(r, "questionIds"), a(r, "questionTexts"), a(r, "optionTexts"),
                            a(r, "questionTypes"), a(r, "questionDescriptions"), a(r, "optionIds"), a(r, "optionValues"));
                }
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", token, "authId", authId);
    }

    public void applyForCreditInfoExistent(final ApplyForCreditInfoExistentListener l, final String token,
                                           String authId, final String number, String tag) {
        call("applyExistent", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(token, number, a(r, "questionIds"), a(r, "questionTexts"), a(r, "optionTexts"),
                        a(r, "questionTypes"), a(r, "questionDescriptions"), a(r, "optionIds"), a(r, "optionValues"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", token, "authId", authId);
    }

    public void applyForCreditInfoThird(final ApplyForCreditInfoThirdListener l, String token, String number,
                                        String[] questionIds, String[] questionTexts, String[] optionTexts,
                                        String[] questionTypes, String[] questionDescriptions, String[] optionIds,
                                        String[] optionValues, String[] selectedValues, String tag) {
        call("applyThird", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("msg"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", token, "answers", String.join(",", selectedValues));
    }

    public void queryReportFirst(final QueryReportFirstListener l, String tag) {
        call("queryFirst", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getBoolean("found"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        });
    }

    public void queryReportSecond(final QueryReportSecondListener l, String code, String tag) {
        call("querySecond", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("html"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "code", code);
    }

    public void findPasswordFirst(final FindPasswordFirstListener l, String realName, String idNumber, String tag) {
        call("findFirst", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                findToken = r.getString("token");
                l.onRequestingSucceed(r.getString("phone"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code, r.optString("msg"));
            }
        }, "realName", realName, "idNumber", idNumber);
    }

    public void getTelVerificationCode(final GetTelVerificationCodeListener l, String tag) {
        call("findCode", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("msg"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", findToken);
    }

    public void findPasswordThird(final FindPasswordThirdListener l, String password, String code, String tag) {
        call("findThird", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("token"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code, r.optString("msg"));
            }
        }, "token", findToken, "password", password, "code", code);
    }

    public void findPasswordFourth(final FindPasswordFourthListener l, final String token, String tag) {
        call("findFourth", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(token, a(r, "questionTexts"), a(r, "optionTexts"), a(r, "questionIds"),
                        a(r, "questionTypes"), a(r, "questionDescriptions"), a(r, "optionIds"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", token);
    }

    public void findPasswordFifth(final FindPasswordFifthListener l, String token, String[] questions,
                                  String[] options, String[] questionIds, String[] questionTypes,
                                  String[] questionDescriptions, String[] optionIds, String[] selected, String tag) {
        call("findFifth", tag, new Reply() {
            public void ok(JSONObject r) throws JSONException {
                l.onRequestingSucceed(r.getString("msg"));
            }

            public void fail(int code, JSONObject r) {
                l.onRequestingFail(code);
            }
        }, "token", token, "answers", String.join(",", selected));
    }

    private static String[] a(JSONObject r, String key) throws JSONException {
        JSONArray array = r.getJSONArray(key);
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getString(i);
        }
        return values;
    }

    /** Posts the step's form to the centre; a network failure is reported as code -1. */
    private void call(final String step, final String tag, final Reply reply, final String... params) {
        final Integer generation = generations.get(tag);
        executor.execute(new Runnable() {
            public void run() {
                JSONObject result;
                try {
                    result = new JSONObject(post(step, params));
                } catch (Exception e) {
                    result = null;
                }
                final JSONObject r = result;
                handler.post(new Runnable() {
                    public void run() {
                        if (!java.util.Objects.equals(generation, generations.get(tag))) {
                            return;
                        }
                        if (r == null || r.optInt("code", -1) != 0) {
                            reply.fail(r == null ? -1 : r.optInt("code", -1), r == null ? new JSONObject() : r);
                            return;
                        }
                        try {
                            reply.ok(r);
                        } catch (JSONException e) {
                            reply.fail(-1, r);
                        }
                    }
                });
            }
        });
    }

    private String post(String step, String[] params) throws Exception {
        StringBuilder form = new StringBuilder("session=" + URLEncoder.encode(session, "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(CENTRE_URL + step).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
