// Stand-in for ezy update's ezy.boost.update.UpdateInfo: a parsed check answer.
package ezy.boost.update;

public class UpdateInfo {
    public boolean hasUpdate = false;
    /** Download without asking. */
    public boolean isSilent = false;
    public boolean isForce = false;
    public boolean isAutoInstall = true;
    public boolean isIgnorable = true;

    public int versionCode;
    public String versionName;
    public String updateContent;

    public String url;
    public String md5;
}
