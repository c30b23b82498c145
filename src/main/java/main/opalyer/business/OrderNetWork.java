/*
 * Keeps one shared instance that asks the game server for an order and stores the returned id with
 * its count, which ChannelSDK.pay reads later. creatOrder blocks its calling thread for the whole
 * request, up to the timeouts below. It reports only through EventBus: orderSuccess with the id,
 * or payFinish with FAIL on any failure.
 */
package main.opalyer.business;

import android.app.Activity;

import com.orange.independent.MyApplication;
import com.solnenix.base4399.BuildConfig;

import main.opalyer.Root.OrgLog.OLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向游戏服务器创建订单
 */
public class OrderNetWork {
    /**
     * Created on first request and kept for the life of the process.
     */
    private static OrderNetWork instance;
    /**
     * This field and count hold the last successful order and are accessed only under this
     * object's lock. They are null and 0 until an order succeeds, and a failed order leaves the
     * earlier values in place.
     */
    String orderId;
    int count;

    /**
     * Synchronized so that two threads asking at once still share a single instance.
     */
    public static synchronized OrderNetWork getInstance(Activity activity) {
        if (instance == null) {
            instance = new OrderNetWork();
        }
        return instance;
    }

    /**
     * 创建订单，成功发 orderSuccess，失败发 payFinish
     */
    public void creatOrder(int count) {
        // Worked example: for ssoid 123456 and count 6 the body is
        // uid=123456&game=<gameId>&count=6. Only uid is URL-encoded.
        try {
            String form = "uid=" + URLEncoder.encode(MyApplication.ssoid, "UTF-8")
                    + "&game=" + BuildConfig.gameId + "&count=" + count;
            HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.ORDERURL).openConnection();
            // Each timeout is 10 s, so a server that doesn't answer ends in the catch below within
            // about that time.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing the body and closing the stream sends the request, and getResponseCode then
            // waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Any status other than 200, such as a 400 for a refused count, is thrown so that the
            // catch reports FAIL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("server answered " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, and that ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // optString gives "" when order_id is absent, so a missing id and an empty id both
            // fail on the next line.
            String id = new JSONObject(body.toString("UTF-8")).optString("order_id");
            if (id.isEmpty()) {
                throw new Exception("no order_id in " + body);
            }
            // Id and count are set together under pay's lock, so pay never sees a new id paired
            // with an old count.
            synchronized (this) {
                orderId = id;
                this.count = count;
            }
            OLog.i("-----------creatOrder----", "orderId " + id);
            EventBus.getDefault().post(new MessageCenter("orderSuccess", id));
        } catch (Exception e) {
            OLog.i("-----------creatOrder----", "failed " + e);
            EventBus.getDefault().post(new MessageCenter("payFinish", "FAIL"));
        }
    }
}
