package com.ixvitor.app;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: {@code mvn test -Dtest=AppHost -Dcalls=FILE} starts the app and plays the
 * page's calls from a JSON-lines file (default: calls.jsonl), printing each reply and event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty() || file.startsWith("${")) file = "calls.jsonl";
        PageHost page = PageHost.start(null);
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            JSONObject step = new JSONObject(line);
            if (step.has("plugin")) {
                JSONObject reply = page.call(step.getString("plugin"), step.getString("method"), step.optJSONObject("options"));
                reply.remove("callbackId");
                System.out.println(step.getString("plugin") + "." + step.getString("method") + " " + reply);
            } else if (step.has("listen")) {
                page.listen(step.getString("listen"), step.getString("event"));
            } else if (step.has("intent")) {
                page.intent(PageHost.intent(step.getJSONObject("intent")));
            } else if (step.has("sleep")) {
                page.idle(step.getLong("sleep"));
            }
            for (String[] event : page.events()) System.out.println("event " + event[0] + " " + event[1]);
        }
    }
}
