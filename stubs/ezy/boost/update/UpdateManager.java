// Stand-in for ezy update's (czy1121/update) ezy.boost.update.UpdateManager: builds an update
// check. The check asks the url (or runs the given checker), parses the answer with the given
// parser, prompts when there is an update and downloads the apk into the cache folder.
package ezy.boost.update;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UpdateManager {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private boolean wifiOnly = true;
        private int notifyId;
        private IUpdateParser parser;
        private IUpdateChecker checker;
        private IUpdatePrompter prompter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** With true (the default) no check is made off Wi-Fi. */
        public Builder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        /** Id of the notification that shows the progress of a silent download. */
        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder setChecker(IUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setPrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        /** Runs the check on a background thread; a parser must have been set. */
        public void check() {
            if (wifiOnly && !UpdateUtil.checkWifi(context)) {
                return;
            }
            new UpdateAgent(context, url, notifyId, parser, checker != null ? checker : new HttpChecker(), prompter).check();
        }
    }

    /** Asks the url with a GET and hands the body to the agent; a failed request ends the check. */
    static class HttpChecker implements IUpdateChecker {
        @Override
        public void check(ICheckAgent agent, String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Accept", "application/json");
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    agent.setInfo(scanner.hasNext() ? scanner.next() : "");
                } else {
                    UpdateAgent.log("check failed: HTTP " + connection.getResponseCode(), null);
                }
            } catch (IOException e) {
                UpdateAgent.log("check failed", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
