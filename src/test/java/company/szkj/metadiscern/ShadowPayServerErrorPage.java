package company.szkj.metadiscern;

import android.os.Handler;

import company.szkj.metadiscern.http.OKHttpUtils;

import okhttp3.RequestBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pay server is not here: a request through OKHttpUtils is answered, as its callback would
 * answer, with the body of a server error page.
 */
@Implements(OKHttpUtils.class)
public class ShadowPayServerErrorPage {
    @RealObject
    private OKHttpUtils realHttp;

    @Implementation
    protected void post(String path, RequestBody requestBody) {
        // The handler is read by its field name "myHandler", so renaming that field in OKHttpUtils
        // breaks this shadow.
        Handler handler = ReflectionHelpers.getField(realHttp, "myHandler");
        // No request is sent; an HTML error body is handed to the handler as message 1, in the
        // callback's place.
        handler.obtainMessage(1, "<html><body>502 Bad Gateway</body></html>").sendToTarget();
    }
}
