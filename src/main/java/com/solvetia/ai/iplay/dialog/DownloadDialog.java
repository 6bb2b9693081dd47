/*
 * Prompt for a finished download: the OK button is relabelled install, and both buttons dismiss. A
 * click on install sets installSelected before dismissing; showDownload stores the download, fills
 * the message with its package name, shows the dialog and hides the app-wide progress dialog.
 */
package com.solvetia.ai.iplay.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.DownloadInfo;

/** 下載完成：安裝或取消 */
public class DownloadDialog extends BaseDialog {
    private DownloadInfo downloadInfo;
    /**
     * Set only by the install button and never reset, so a reused instance keeps reporting true.
     */
    private boolean installSelected = false;

    public DownloadDialog(Context context, int type) {
        super(context, type);
        Button install = findViewById(R.id.dialog_ok);
        install.setText(R.string.install);
        install.setOnClickListener(v -> {
            installSelected = true;
            dismiss();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }

    public void showDownload(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        TextView message = findViewById(R.id.dialog_message);
        message.setText(getContext().getString(R.string.download_msg, downloadInfo.getPkgName()));
        show();
        MyApplication.getInstance().hideProgress();
    }

    public boolean isInstallSelected() {
        return installSelected;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
