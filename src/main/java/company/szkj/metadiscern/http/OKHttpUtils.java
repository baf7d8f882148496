/*
 * Sends HTTP GET and POST requests asynchronously with OkHttp and hands the outcome back through
 * one listener. Both request methods enqueue their call with the shared myCallback. That callback
 * turns a failure into message 0 with a fixed error text, and any response into message 1 with its
 * body text. MyHandler receives those messages on the Looper of the thread that built the object
 * and calls the listener there, so setOnOKHttpGetListener must run before any result arrives.
 * paramsConvertUrl is a separate static helper that builds query strings.
 */
package company.szkj.metadiscern.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.vellatec.platform.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {

    private static final String TAG = "OKHttpUtils";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created together with the object, so it binds to the creating thread's Looper; building
     * OKHttpUtils on a thread without a Looper throws.
     */
    private MyHandler myHandler = new MyHandler();
    private OKHttpGetListener onOKHttpGetListener;



    class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage() returned: " + msg);

            // what 0 carries the error text and 1 the response body; any other value is ignored.
            switch (msg.what){
                case 0:
                    onOKHttpGetListener.error((String) msg.obj);
                    break;
                case 1:
                    onOKHttpGetListener.success((String) msg.obj);
                    break;
            }

        }
    }

    /**
     * A fresh client with OkHttp's default timeouts is built for each call; a Request.Builder
     * without a method set sends GET.
     */
    public void get(String path){
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(path)
                .build();
        Call call = httpClient.newCall(request);
        LogUtil.e(TAG, "get() returned: " + call+ "------------");
        call.enqueue(myCallback);
    }


    /**
     * A new client is built per call, with 10 s connect and write timeouts and a 20 s read
     * timeout; a timeout ends in onFailure and the fixed error text.
     */
    public void post(String path,RequestBody requestBody){
        // Logs the body object's toString(), not its content.
        LogUtil.e(TAG, "requestBody: "+requestBody.toString());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入数据超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        Request request = new Request.Builder()
                .url(path)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(myCallback);
    }

    Callback myCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Runs on an OkHttp worker thread, so the result is posted through the handler instead
            // of calling the listener here.
            Message message = myHandler.obtainMessage();
            message.obj = "请求失败";
            message.what = 0;
            myHandler.sendMessage(message);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Message message = myHandler.obtainMessage();
            // Any response, whatever its HTTP status, is reported as success; string() reads the
            // whole body into memory on the worker thread before the handoff.
            message.obj = response.body().string();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };

    public void setOnOKHttpGetListener(OKHttpGetListener onOKHttpGetListener){
        this.onOKHttpGetListener = onOKHttpGetListener;
    }

    public interface OKHttpGetListener{
        void error(String error);
        void success(String success);
    }

    //将参数转换成url查询串
    public static String paramsConvertUrl(Map<String,String> params){
        // Builds "?k1=v1&k2=v2" with keys and values URL-encoded, in the map's iteration order.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
        }
        String path = stringBuilder.toString();
        // Drops the last character, which is the trailing '&', or the lone '?' when the map is
        // empty, giving "". Example: {q: "a b"} gives "?q=a%20b".
        path = path.substring(0, path.length() - 1);
        return path;
    }



}
