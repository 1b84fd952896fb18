/*
 * Lists the advertised app's permissions: start packs the landing page details and app info into
 * the intent, onCreate reads them back, feeds the permission list to a RecyclerView adapter, and
 * hooks back and download buttons to listeners built with this activity.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.voice.R;
import c.n.a.a.speech.listeners.PermissionBackListener;
import c.n.a.a.speech.listeners.PermissionDownloadListener;
import c.n.a.a.speech.listeners.PermissionListAdapter;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 应用权限列表页，可返回或直接下载。
 */
public class SpeechVoiceAppPermissionActivity extends BaseActivity {

    /**
     * Kept on the activity, while the app info stays local to onCreate.
     */
    public LandingPageDetails landingPageDetails;

    public static void start(Context context, LandingPageDetails landingPageDetails, AdvertAppInfo advertAppInfo) {
        Intent intent = new Intent(context, SpeechVoiceAppPermissionActivity.class);
        intent.putExtra("extra_landing_page_details", landingPageDetails);
        intent.putExtra("extra_advert_app_info", advertAppInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_permission);
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        // Both extras must be present; a missing app info fails at the permission list below.
        AdvertAppInfo advertAppInfo = getIntent().getParcelableExtra("extra_advert_app_info");

        RecyclerView recyclerView = findViewById(R.id.xlx_voice_permission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is inflated from the given item layout.
        PermissionListAdapter adapter = new PermissionListAdapter(this, R.layout.xlx_voice_item_app_permission);
        // The adapter gets the list as parsed; an empty list just shows no rows.
        adapter.setData(advertAppInfo.permissionList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.xlx_voice_permission_back).setOnClickListener(new PermissionBackListener(this));
        findViewById(R.id.xlx_voice_permission_download).setOnClickListener(new PermissionDownloadListener(this));
    }
}
