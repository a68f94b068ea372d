/*
 * Shows a two-column grid of image files, whose paths come from the bundle under "pictures", and
 * shares the tapped one through the system chooser. Each cell is a cropped ImageView 100dp high,
 * loaded from the local file. The click listener reads the path back from the adapter and passes
 * it to share. share wraps the path in a FileProvider URI and grants the receiving app read
 * access.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * "PictureEdit": the player's screenshots (bundle "pictures"); a tap shares one.
 */
public class PictureEditActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_list_activity);
        actionBar.setTitle(getString(R.string.player_picture_title));
        // The list is given straight to the ArrayAdapter, which keeps using that same list.
        ArrayList<String> pictures = (ArrayList<String>) bundle.getSerializable("pictures");
        GridView grid = (GridView) findViewById(R.id.player_list);
        grid.setEmptyView(findViewById(R.id.player_list_empty));
        grid.setNumColumns(2);
        // The resource id 0 is never inflated, because getView builds its own ImageView.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so every property below is set again on each call.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(100)));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.loadingImg(getContext(), new File(getItem(position)), view, ImageLoaderUtil.loading_400);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                share((String) parent.getItemAtPosition(position));
            }
        });
    }

    private void share(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority is the package name plus ".fileprovider"; it must match the provider
        // declared for the app, and the file must lie in a folder that provider exposes, or
        // getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.player_share_to)));
    }
}
