package com.vellator.quchuan;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * JPush callback after alias/tag registration; results are ignored.
 */
class MainTagAliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int resultCode, String alias, Set<String> tags) {
        switch (resultCode) {
        default:
            return;
        }
    }
}
