/*
 * Sends a report for one live channel through ApiRequestTask and shows the outcome as a long
 * toast. Request id 11111 is not the GET id, so the task POSTs the multipart form built in
 * getRequestBody. The credentials come from FetchDataActivity for the given connection. No
 * progress view or extra headers are used, and onStart, onComplete and onStreamResponse do
 * nothing.
 */
package lib.report;

import android.content.Context;
import android.widget.Toast;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;

import java.io.InputStream;
import java.util.HashMap;

import core.callbacks.RequestCallback;
import core.tasks.ApiRequestTask;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Reports a channel that does not play: a POST of the account, the channel's stream id and name
 * (action report_channel) to the player_api.php of the server that the stored remote config names
 * (its domain_url). A toast tells whether the report arrived.
 */
public class ReportHelper {

    public void report(LiveChannelModel model, ConnectionInfoModel connectionInfoModel, Context context) {
        // The target is the remote config's domain_url with /player_api.php appended. A result
        // that is not a valid URL makes ApiRequestTask report error code 1, which ends in the
        // failure toast.
        new ApiRequestTask(context, 11111, MyApplication.getRemoteConfig().getDomain_url() + "/player_api.php", null, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                // Any successful HTTP status counts as delivered; the response body is not
                // inspected.
                Toast.makeText(context, R.string.report_sent, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStreamResponse(InputStream inputStream) {
            }

            @Override
            public void onError(String message, int code) {
                // Both connection failures (code 1) and unsuccessful HTTP statuses (code 5) end
                // here, so the toast does not tell them apart.
                Toast.makeText(context, R.string.report_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public RequestBody getRequestBody() {
                // ApiRequestTask asks for this body inside execute, after onStart, on the thread
                // that called execute. The values travel as form parts in the POST body, not as
                // URL parameters.
                return new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("username", FetchDataActivity.getUsername(false, connectionInfoModel))
                        .addFormDataPart("password", FetchDataActivity.getPassword(false, connectionInfoModel))
                        .addFormDataPart("action", "report_channel")
                        .addFormDataPart("stream_id", model.getStream_id())
                        .addFormDataPart("name", model.getName())
                        .build();
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // null makes ApiRequestTask add no headers.
                return null;
            }
        }).execute();
    }
}
