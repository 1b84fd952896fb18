/*
 * Provides the top bar for the read-paper landing page. findOrAddFragment returns the fragment
 * already in the container or adds a new one carrying the landing page details. initView switches
 * the left text to read-plan tips when the first plan entry is complete, and
 * changeLeftReadPlanText lets callers make the same switch later.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.CollectionUtil;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;

public class ReadPaperTopMarkFragment extends TopMarkFragment {

    /**
     * Unlike the multi-advert version, no auto count-down argument is set; a reused instance keeps
     * its original arguments.
     */
    public static ReadPaperTopMarkFragment findOrAddFragment(FragmentManager fm, int containerResId, LandingPageDetails landingPageDetails) {
        Fragment fragment = fm.findFragmentById(containerResId);
        ReadPaperTopMarkFragment f = null;
        if (fragment instanceof ReadPaperTopMarkFragment) {
            f = (ReadPaperTopMarkFragment) fragment;
        } else {
            f = new ReadPaperTopMarkFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra_landing_page_details", landingPageDetails);
            f.setArguments(args);
            fm.beginTransaction().add(containerResId, f).commit();
        }
        return f;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ReadPlanData readPlan = landingPageDetails.getAdvertTypeConfig().getReadPlanData();
        // Null read plan data or an empty plan list leaves the default left text; only the first
        // entry's completion is checked.
        if (readPlan != null && !CollectionUtil.isEmpty(readPlan.getReadPlan()) && readPlan.getReadPlan().get(0).isComplete()) {
            changeLeftReadPlanText();
        }
    }

    public void changeLeftReadPlanText() {
        setLeftTextViewText(landingPageDetails.getRewardTipsConfig().getTaskTipsForReadPlan());
    }
}
