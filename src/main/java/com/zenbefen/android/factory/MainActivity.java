/*
 * Starts the app's main module: it builds a bare FrameLayout, adds a ModMixListStyle1Fragment to
 * it with the configured main-module sign as argument "sign", and sends back presses to that
 * fragment when it implements ModuleBackEvent.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Main screen: hosts the configured main module's fragment and lets it handle back presses.
 */
public class MainActivity extends FragmentActivity {
    private BaseSimpleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction needs a container id, and a generated one makes a layout file
        // unnecessary.
        content.setId(View.generateViewId());
        setContentView(content);
        Bundle args = new Bundle();
        // An empty string when the configuration names no main module.
        args.putString("sign", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, TemplateConstants.mainModule, ""));
        fragment = new ModMixListStyle1Fragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // When the fragment takes back, this method does not call super, so leaving the screen is
        // up to goBack.
        if (fragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }
}
