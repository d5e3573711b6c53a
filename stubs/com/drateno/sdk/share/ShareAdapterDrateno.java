/*
 * Stand-in for the game's own "Drateno" share client, for tests and the example only: it shares
 * the text and link through Android's share chooser.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase {
    public static final List<String> lifecycle = new CopyOnWriteArrayList<>();

    @Override
    public boolean hasShowShare() {
        return true;
    }

    @Override
    public void showShare(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getText() + " " + shareInfo.getLink());
        activity.startActivity(Intent.createChooser(intent, shareInfo.getTitle()));
        callback.onResult(1, "", shareInfo.getSnsType());
    }

    @Override
    public void onActivityCreate(Activity activity) {
        lifecycle.add("onActivityCreate");
    }
}
