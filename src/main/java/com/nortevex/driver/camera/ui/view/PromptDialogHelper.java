/*
 * Builds and immediately shows a one-button prompt. The first setter shows the dialog, the next
 * ones fill title, body text and top image, and confirm becomes the only button, with a fixed
 * label.
 */
package com.nortevex.driver.camera.ui.view;

import android.content.Context;

import com.nortevex.driver.camera.CameraResources;

public class PromptDialogHelper {
	public static PromptDialog show(Context context,String content,PromptDialog.PromptDialogListener listener) {
		PromptDialog pd = new PromptDialog(context);
		pd.setListener(listener);
		pd.setTitle(CameraResources.StringRes.prompt);
		pd.setContentText(content);
		pd.setTopImage(CameraResources.DrawableRes.dialog_prompt);
		pd.showSingleButton("确定");
		return pd;
	}
}
