/*
 * Forwards to refresh() on the CacheClient singleton; no dialog is built here.
 */
package com.my.app.ui.dialog;

import com.my.app.sdk.CacheClient;

/**
 * The prize records: after a synthesis result, what the program keeps of the user's results is
 * loaded again.
 */
public class PrizeRecordDialog {

    public static void refresh() {
        CacheClient.getInstance().refresh();
    }
}
