/*
 * Wraps calls to a remote web interface. Each public method packs an operation name and its
 * arguments into an HttpMessage, stores the encoded message under the single "msg" parameter and
 * sends a GET through HttpUtil, returning the raw response string for the caller to parse. Most
 * calls go to the school endpoint, built from TTApplication's school URL. getCities, getSchools
 * and checkAppUpdate go to one fixed store URL instead, since they need no school chosen yet.
 * Because the school URL is read with concat, TTApplication must hold a non-null school URL before
 * any school-endpoint call, or a NullPointerException is thrown.
 */
package com.raltadex.accentz2.data.result;

import com.raltadex.kouyu.TTApplication;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestManager implements Constant{

    /**
     * Created when the class loads, so getInstance hands out this same object.
     */
    private static HttpRequestManager instance = new HttpRequestManager();

    /**
     * Private so that instances come only from getInstance.
     */
    private HttpRequestManager() {

    }

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    private String baseHttpRequest(Map<String, String> data, Map<String, String> header) throws ConnectTimeoutException, Exception {
        HttpUtil httpRequest = new HttpUtil();

        String url = TTApplication.getInstance()
                .getSchoolUrl().concat("/webinterface/webcall.action");
        System.out.println("url>>>" + url);
        String responseData = httpRequest.makeHTTPRequest("get", url, data, null);

        return responseData;
    }

    /**
     * Same URL and GET as baseHttpRequest(data, header) without printing the URL; its only caller
     * is getPersonVoice.
     */
    private String baseHttpRequestVoice(Map<String, String> data, Map<String, String> header) throws ConnectTimeoutException, Exception {
        HttpUtil httpRequest = new HttpUtil();
        String url = TTApplication.getInstance().getSchoolUrl().concat("/webinterface/webcall.action");
        String responseData = httpRequest.makeHTTPRequest("get", url, data, null);
        return responseData;
    }

    /**
     * Variant taking a full URL, used by the methods that target the fixed store endpoint rather
     * than the school one.
     */
    private String baseHttpRequest(String url, Map<String, String> data, Map<String, String> header) throws ConnectTimeoutException, Exception {
        HttpUtil httpRequest = new HttpUtil();

        String responseData = httpRequest.makeHTTPRequest("get", url, data, null);

        return responseData;
    }

    public String getCities(String province) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        System.out.println("getCities:" + province);
        // The province string is the only argument of the "getCities" operation.
        HttpMessage hm = new HttpMessage("getCities",
                province);
        httpData.put("msg", hm.getRequestMessage());
        String url = "http://store.example/estore/webinterface/webcall.action";

        return baseHttpRequest(url, httpData, null);
    }

    public String getSchools(String province) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The parameter named province is sent as the single argument of "getDomainsByCity".
        HttpMessage hm = new HttpMessage("getDomainsByCity", province);
        httpData.put(
                "msg",
                hm.getRequestMessage());
        String url = "http://store.example/estore/webinterface/webcall.action";

        return baseHttpRequest(url, httpData, null);
    }

    /**
     * 用户登陆
     */
    public String login(String username, String pwd, String schoolId) throws ConnectTimeoutException,
            Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // HttpMessage gets the arguments in this order; swapping any two changes the message sent
        // to the server.
        HttpMessage hm = new HttpMessage("login", username, pwd, schoolId);

        httpData.put("msg", hm.getRequestMessage());

        // Login uses the school endpoint, so the school URL must already be set in TTApplication.
        return baseHttpRequest(httpData, null);
    }

    public String getBooks4School(String schoolId) throws ConnectTimeoutException,
            Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // The school id is sent as the argument of "getBooks4Domain".
        HttpMessage hm = new HttpMessage("getBooks4Domain", schoolId);

        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getLessonsByBook(String bookId)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // One argument, the book id, for "getLessonsByBook".
        HttpMessage hm = new HttpMessage("getLessonsByBook", bookId);

        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getClassesByTeacher(String teacherId)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // One argument, the teacher id, for "getClassesByTeacher".
        HttpMessage hm = new HttpMessage("getClassesByTeacher", teacherId);

        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getHomeWorkByClassAndLessonForTeacher(String classId, String classType, String lessonId,
                                                        String orderBy, String teacherId) throws ConnectTimeoutException,
            Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // Five positional arguments; the order here differs from the log line below, which prints
        // orderBy first.
        HttpMessage hm = new HttpMessage("getHomeWorkByClassAndLessonForTeacher",
                classId, classType, lessonId, orderBy, teacherId);
        // Prints every argument to standard output before the request is sent.
        System.out.println("orderBy:" + orderBy + "classId:" + classId + "lessonId:" + lessonId + "teacherId:" + teacherId + "classType:" + classType);
        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getStudentLevelByDate(String classId, String classType,
                                        String starttime, String endTime, String first, String length)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // first and length are passed as strings, in the order the caller gives them, after the
        // date range.
        HttpMessage hm = new HttpMessage("getStudentLevelByDate",
                classId, classType, starttime, endTime, first, length);

        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getMessageByClassIds(String classIds, String sClassIds,
                                       String first, String length) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage hm = new HttpMessage("getMessageByClassIds",
                classIds, sClassIds, first, length);
        // Logs the four arguments to standard output.
        System.out.println("classIds:" + classIds + "sClassIds:" + sClassIds + "first:" + first + "length:" + length);
        httpData.put("msg", hm.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    public String getPersonVoice(String recordId, String type) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage hm = new HttpMessage("getPersonVoice",
                recordId, type);
        httpData.put("msg", hm.getRequestMessage());
        // The only call that goes through baseHttpRequestVoice.
        return baseHttpRequestVoice(httpData, null);
    }

    public String saveUserMessage(String teacherId, String uid, boolean isPrivacy,
                                  String content) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Turns the flag into a numeric string, e.g. true gives "1" and false gives "0".
        int privacy = (isPrivacy ? 1 : 0);
        HttpMessage hm = new HttpMessage("saveUserMessage",
                teacherId, uid, String.valueOf(privacy), content);
        httpData.put("msg", hm.getRequestMessage());

        return baseHttpRequest(httpData, null);
    }

    public String getHomeworks(String teacherId, String classid, String classType, String endTime) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The operation name is "getHomeWorks", with a capital W, while the method is
        // getHomeworks.
        HttpMessage hm = new HttpMessage("getHomeWorks",
                teacherId, classid, classType, endTime);
        httpData.put("msg", hm.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }


    public String removeHomeWork(String teacherId, String hwId) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Sends the teacher id and the homework id, in that order.
        HttpMessage hm = new HttpMessage("removeHomeWork",
                teacherId, hwId);
        httpData.put("msg", hm.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    public String checkAppUpdate() throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Sent to the store endpoint with null as its only argument.
        HttpMessage hm = new HttpMessage("getLastTerminalVersion",
                null);
        httpData.put("msg", hm.getRequestMessage());
        String url = "http://store.example/estore/webinterface/webcall.action";
        return baseHttpRequest(url, httpData, null);
    }

    public String savecheckRecord(String teacherId, String orgId, String orgType, String lessonId, String content) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The method is savecheckRecord, but the operation name sent is "saveCheckRecord"; the
        // five arguments keep the parameter order.
        HttpMessage hm = new HttpMessage("saveCheckRecord", teacherId, orgId, orgType, lessonId, content);
        httpData.put("msg", hm.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }


}
