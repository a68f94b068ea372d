/*
 * Lists cached videos for playback. It scans each subfolder of DownLoadUtil.getPath() for .mp4
 * files, appends one row per entry of the download manager's list, and shows all the names in a
 * grid. files and names are filled in the same order, so one grid position indexes both. Rows
 * still downloading hold null in files and ignore taps. A tap on a finished file opens the
 * VideoPlayer detail screen with the local path as m3u8.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadService;

import java.io.File;
import java.util.ArrayList;

/**
 * "MyCache": the downloaded videos (one folder each under DownLoadUtil.getPath()), then those still
 * downloading; a tap on a downloaded one plays the local file.
 */
public class MyCacheActivity extends BaseSimpleActivity {
    /**
     * Parallel to the adapter's names, with the same index for the same row; null marks an
     * unfinished download.
     */
    private final ArrayList<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_list_activity);
        actionBar.setTitle(getString(R.string.player_cache_title));
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null when the path is missing or is not a folder, hence the null tests
        // in both loops.
        File[] dirs = new File(DownLoadUtil.getPath()).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            File[] videos = dirs[i].listFiles();
            for (int j = 0; videos != null && j < videos.length; j++) {
                if (videos[j].getName().endsWith(".mp4")) {
                    files.add(videos[j]);
                    // replace drops every ".mp4" in the name, for example "clip.mp4" becomes
                    // "clip".
                    names.add(videos[j].getName().replace(".mp4", ""));
                }
            }
        }
        for (DownloadInfo info : DownloadService.getDownloadManager(this).getDownloadList()) {
            // The null keeps files aligned with names, so the tap handler can tell a download row
            // from a file row.
            files.add(null);
            names.add(info.getFileName() + getString(R.string.player_downloading));
        }
        GridView list = (GridView) findViewById(R.id.player_list);
        list.setEmptyView(findViewById(R.id.player_list_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (files.get(position) == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // A non-empty m3u8 makes VideoPlayerActivity play the file directly, without the
                // detail request.
                bundle.putString("m3u8", files.get(position).getPath());
                bundle.putString("title", files.get(position).getName().replace(".mp4", ""));
                Go2Util.startDetailActivity(MyCacheActivity.this, sign, "VideoPlayer", null, bundle);
            }
        });
    }
}
