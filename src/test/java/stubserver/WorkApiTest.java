/*
 * Exercises the stub server's homework endpoints through the app's own Retrofit services, request
 * classes and response classes, so requests and replies are shaped as the app shapes and parses
 * them. session logs in over a plain client and returns a Retrofit whose interceptor adds that
 * login's token and safeid to every call. retrofit wires the base URL, the app's converter and the
 * RxJava2 adapter. Both tests share one server started once for the class, so submissions made in
 * one stay in its store.
 */
package stubserver;

import com.google.gson.Gson;

import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.net.gson.ResponseConverterFactory;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.module_user_student.UserService;
import com.iflytek.icola.module_user_student.login.vo.request.LoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service.MathDoWorkService;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service.RapidCalcService;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.MathDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.RapidCalcDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.service.DoWorkService;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetWorkReportHeadDetailService;
import com.iflytek.icola.student.modules.speech_homework.manager.service.StuHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkReportHeadDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.request.SubmitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shared homework paths, through the app's own services, requests and answers. */
public class WorkApiTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void rapidCalcReportIsComputedFromThePhotographedAnswersAndTheClass() {
        // stu001 is the student whose report is checked; stu002 joins below only as a classmate.
        Retrofit api = session("stu001", "abc12345");
        MathDoWorkResponse.DataBean work = api.create(MathDoWorkService.class)
                .getWorkInfo(new MathDoWorkRequest("hw103", "s1001").getParams()).blockingFirst().response().body().getData();
        assertEquals("口算练习：两位数加减", work.getTitle());
        assertTrue(work.getTips().get(0).getContent().contains("36+47="));

        // as RapidCalcSubmitter sends it: one page, the recognised sums under ques
        String page = "[{\"logid\":\"l1\",\"rectjson\":\"\",\"sort\":1,\"type\":1,\"sourceUrl\":\"http://x/p1.jpg\","
                + "\"ques\":[{\"text\":\"36+47=83\"},{\"text\":\"92-58=34\"},{\"text\":\"45+38=82\"}],\"isfeedback\":false}]";
        // Two of the three sums are right (36+47=83, 92-58=34); 45+38=82 is wrong. Against the
        // five questions of hw103 that is 2 of 5, a right rate of 0.4, which the server scores as
        // 40.
        SubmitWorkResponse.DataBean submitted = api.create(StuHomeworkService.class)
                .submitWork(new SubmitWorkRequest(null, "hw103", "s1001", page).getParams()).blockingFirst().response().body().getData();
        assertEquals(40, submitted.getTotalscore(), 0.001);
        assertEquals(0.4, submitted.getRightRate(), 0.001);

        // All five sums here are right, 45+38=83 included.
        String all = "[{\"sort\":1,\"sourceUrl\":\"http://x/p2.jpg\",\"ques\":[{\"text\":\"36+47=83\"},{\"text\":\"92-58=34\"},"
                + "{\"text\":\"45+38=83\"},{\"text\":\"70-26=44\"},{\"text\":\"28+64=92\"}]}]";
        // stu002 submits with their own session, giving the class a second result to compare with.
        session("stu002", "xyz67890").create(StuHomeworkService.class)
                .submitWork(new SubmitWorkRequest(null, "hw103", "s1002", all).getParams()).blockingFirst();

        RapidCalcService reports = api.create(RapidCalcService.class);
        RapidCalcDetailResponse.DataBean report = reports.getStuHomeWorkDetail(new RapidCalcDetailRequest(null, "hw103", "s1001").getParams())
                .blockingFirst().response().body().getData();
        assertEquals(2, report.getRightcount());
        assertEquals(5, report.getQuecount());
        assertEquals(40, report.getScore(), 0.001);
        // The report keeps the address of the page stu001 photographed, not stu002's.
        assertEquals("http://x/p1.jpg", report.getMyanswer().get(0).getSourceUrl());
        // The third question, answered 82, scores 0.
        assertEquals(0, report.getQues().get(2).getScore(), 0.001);
        // 0.7 matches (2 + 5) right answers out of 2 × 5 questions for the two students who
        // submitted in this test.
        assertEquals(0.7, report.getClassRightRate(), 0.001);
        // Rank 2: stu001, with 2 right, is behind stu002, who got all five.
        assertEquals(2, reports.getHomeworkReportHead(new RapidCalcDetailRequest(null, "hw103", "s1001").getParams())
                .blockingFirst().response().body().getData().getRank());
    }

    @Test
    public void eachTypeGetsItsOwnShapeAndOthersAreRefused() {
        Retrofit api = session("stu001", "abc12345");
        // English speech (201): word groups to read, no answer keys
        EnglishSpeechCardInfoResponse.DataBean speech = api.create(DoWorkService.class)
                .getDoWork(new DoWorkRequest(null, "hw113", "s1001").getParams()).blockingFirst().response().body().getData();
        // The question type 20101 sits under the English speech type 201. Within the first group,
        // the second entry is the word nose.
        assertEquals("20101", speech.getQues().get(0).getQtype());
        assertEquals("nose", speech.getQues().get(0).getQues().get(1).getSource().getName());
        // rapid calculation (101): the sums as a tip, no question list
        MathDoWorkResponse.DataBean calc = api.create(MathDoWorkService.class)
                .getWorkInfo(new MathDoWorkRequest("hw103", "s1001").getParams()).blockingFirst().response().body().getData();
        assertEquals(1, calc.getTips().size());

        // English as EnglishHomeworkSubmitter sends it, only the first word read
        String read = "{\"refer\":[{\"id\":1000,\"ques\":[{\"id\":1,\"read\":[{\"content\":\"face\",\"score\":80,\"path\":\"a1\"}]}]}]}";
        api.create(StuHomeworkService.class).submitWork(new SubmitWorkRequest(null, "hw113", "s1001", read).getParams()).blockingFirst();
        SpeechReportHeadInfoResponse.DataBean head = api.create(GetWorkReportHeadDetailService.class)
                .gettWorkReportHeadDetail(new GetWorkReportHeadDetailRequest(null, "hw113", "s1001").getParams())
                .blockingFirst().response().body().getData();
        // 80 out of 100, weighed by the question's 25 points: 80 / 100 × 25 = 20.
        assertEquals("the read score, weighed by the question's 25 points", 20, head.getScore(), 0.001);
        assertEquals(1, head.getRank());

        MathDoWorkService other = api.create(MathDoWorkService.class);
        // Asking the math service for hw111 gets the generic refusal -1. hw201, from another
        // class, gets Store.CODE_WORK_DELETED instead.
        assertEquals(-1, refusal(other.getWorkInfo(new MathDoWorkRequest("hw111", "s1001").getParams()).blockingFirst()));
        assertEquals(Store.CODE_WORK_DELETED, refusal(other.getWorkInfo(new MathDoWorkRequest("hw201", "s1001").getParams()).blockingFirst()));
        // a report before the student has submitted
        assertEquals(-1, refusal(api.create(RapidCalcService.class)
                .getHomeworkReportHead(new RapidCalcDetailRequest(null, "hw113", "s1002").getParams()).blockingFirst()));
    }

    /**
     * Fails unless the call was refused, then returns the ServerException code.
     */
    private static int refusal(Result<?> result) {
        assertTrue(result.isError());
        return ((ServerException) result.error()).getCode();
    }

    /** The app's services with the token and safeid headers its interceptor adds for the logged-in student. */
    private static Retrofit session(String account, String password) {
        // This first client has no interceptor, since there is no token before logging in.
        Retrofit plain = retrofit(new OkHttpClient());
        LoginResponse.DataBean login = plain.create(UserService.class)
                .login(new LoginRequest(null, account, CipherUtil.desEncrypt(password)).getParams()).blockingFirst().response().body().getData();
        // header() replaces any earlier value of the same name, so each request carries exactly
        // one token and one safeid.
        return retrofit(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("token", login.getToken()).header("safeid", login.getSafeid()).build())).build());
    }

    /**
     * Every client shares the converter and the RxJava2 adapter, so calls return Result-wrapped
     * observables and refusals surface as ServerException.
     */
    private static Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(server.url() + StubServer.API).client(client)
                .addConverterFactory(ResponseConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
