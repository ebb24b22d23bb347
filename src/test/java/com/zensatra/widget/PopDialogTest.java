/*
 * Robolectric tests for the game's pop-up web dialog, the WeChat entry activity and the centre
 * dialog, with AppHost supplying the main activity, shadow WebViews and idling. The main page's
 * JavaScript bridge "android" takes a page map through gotoGame, which shows a float button.
 * Clicking that button opens the PopWebViewDialog singleton, whose tabs load the mapped pages. The
 * dialog's own bridge calls auth, which starts WXEntryActivity for a result. A result of 200 with
 * a code makes the app post to /auth/binding on a local HttpServer, after which the page is
 * updated or a toast is shown.
 */
package com.zensatra.widget;

import static com.zensatra.AppHost.encode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.wxapi.WXEntryActivity;
import com.zensatra.AppHost;
import com.zensatra.common.widget.TabView;
import com.zensatra.entity.AppClass;
import com.zensatra.entity.DialogClass;
import com.zensatra.h5.AppInfo;
import com.zensatra.h5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopDialogTest {
    /**
     * Tab keys mapped to page URLs; the tests expect the hongbao tab first although personal comes
     * first here, so tab order is not this JSON order.
     */
    private static final String PAGES = "{\"personal\":\"https://h5sdk.game.example/personal.html\","
            + "\"hongbao\":\"https://h5sdk.game.example/hongbao.html\"}";

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that state AppHost keeps from an earlier test does not carry
        // over.
        AppHost.reset();
    }

    /**
     * Shows the float button through the main page's bridge and clicks it once to open the dialog;
     * the button is returned so that tests can click it again.
     */
    private static DragFloatActionButton openFloatButton(MainActivity main) throws Exception {
        AppClass bridge = (AppClass) AppHost.web(main, R.id.webView).getJavascriptInterface("android");
        DragFloatActionButton button = main.findViewById(R.id.float_button);
        // An empty argument must leave the button hidden, so the button is shown only once a page
        // map arrives.
        bridge.gotoGame("");
        assertEquals(View.GONE, button.getVisibility());
        bridge.gotoGame(encode(PAGES));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppHost.idle(0);
        return button;
    }

    @Test
    public void floatButtonOpensTheDialogWhoseTabsLoadTheirPages() throws Exception {
        MainActivity main = AppHost.startMain().get();
        DragFloatActionButton button = openFloatButton(main);
        PopWebViewDialog pop = PopWebViewDialog.getInstance();
        assertTrue(pop.isShown());
        Dialog dialog = pop.getDialog();
        TabView tabs = dialog.findViewById(R.id.popTabBar);
        // One tab for each of the two PAGES entries.
        assertEquals(2, tabs.getChildCount());
        TextView first = tabs.getChildAt(0).findViewById(R.id.tab_btn_text);
        TextView second = tabs.getChildAt(1).findViewById(R.id.tab_btn_text);
        assertEquals("红包", first.getText().toString());
        assertEquals("我的", second.getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // The selected tab's text colour is kept so the test can check that the colour moves with
        // the selection.
        int selected = first.getCurrentTextColor();
        assertNotEquals(selected, second.getCurrentTextColor());
        ShadowWebView popWeb = AppHost.web(dialog, R.id.popWebView);
        assertEquals("https://h5sdk.game.example/hongbao.html", popWeb.getLastLoadedUrl());

        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
        assertEquals(selected, second.getCurrentTextColor());
        assertNotEquals(selected, first.getCurrentTextColor());
        assertEquals("https://h5sdk.game.example/personal.html", popWeb.getLastLoadedUrl());

        // Clicking the button again while the dialog is open must add no fragment and keep the
        // current tab's page.
        int fragments = main.getSupportFragmentManager().getFragments().size();
        button.performClick();
        AppHost.idle(0);
        assertEquals(fragments, main.getSupportFragmentManager().getFragments().size());
        assertEquals("https://h5sdk.game.example/personal.html", popWeb.getLastLoadedUrl());

        // links on the app host stay in the dialog; others go to the browser, away from the bridge
        android.webkit.WebViewClient client = popWeb.getWebViewClient();
        // True means the dialog's WebView does not load this off-host link; an ACTION_VIEW intent
        // is started instead, and the last loaded URL is unchanged.
        assertTrue(client.shouldOverrideUrlLoading(null, "http://other.example/page"));
        assertEquals("https://h5sdk.game.example/personal.html", popWeb.getLastLoadedUrl());
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://other.example/page", outside.getDataString());
        // A link on the app host is loaded in the dialog's WebView itself.
        client.shouldOverrideUrlLoading(null, "https://h5sdk.game.example/rule.html");
        assertEquals("https://h5sdk.game.example/rule.html", popWeb.getLastLoadedUrl());

        // a closed dialog is let go; the next one has its own bridge
        pop.dismiss();
        AppHost.idle(0);
        // Dismissing clears the static instance, so the next click builds a new dialog with a new
        // bridge.
        assertNull(PopWebViewDialog.mInstance);
        button.performClick();
        AppHost.idle(0);
        PopWebViewDialog again = PopWebViewDialog.getInstance();
        // The new dialog's bridge must still reach the activity: auth starts WXEntryActivity for a
        // result.
        assertTrue(again != pop && again.isShown());
        ((DialogClass) AppHost.web(again.getDialog(), R.id.popWebView).getJavascriptInterface("android"))
                .auth(encode("{\"appId\":\"wx123\"}"));
        assertEquals(WXEntryActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weChatBindingPostsTheCodeAndShowsTheAnswerInThePage() throws Exception {
        // Both the recorded bodies and the answer live in containers because the handler lambda
        // can only capture effectively final locals; answer[0] is changed between binds.
        final List<String> bodies = new ArrayList<>();
        final String[] answer = new String[1];
        // Port 0 makes the system pick a free loopback port, which is read back when the app host
        // is set.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/binding", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A null answer makes the server reply 500 with the body "error", which exercises the
            // failure path.
            int status = answer[0] == null ? 500 : 200;
            byte[] body = (answer[0] == null ? "error" : answer[0]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MainActivity main = AppHost.startMain().get();
            // Points the app at the local server, so the binding request goes to its /auth/binding
            // context.
            AppInfo.getInstance().setAppHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            ShadowWebView web = AppHost.web(main, R.id.webView);
            // Loading a game URL through the main page's client gives the app uid u1 and ggid
            // 1001, which must reappear in the posted body as uid=u1 and gid=1001.
            web.getWebViewClient().shouldOverrideUrlLoading(null,
                    "https://h5sdk.game.example/game.html?uid=u1&ggid=1001&ggkey=k");
            openFloatButton(main);
            Dialog dialog = PopWebViewDialog.getInstance().getDialog();
            ShadowWebView popWeb = AppHost.web(dialog, R.id.popWebView);

            // A statusCode of 200 in the reply makes the page reload once and puts the message
            // into it through JavaScript.
            answer[0] = "{\"statusCode\":200,\"message\":\"绑定成功\"}";
            bind(main, popWeb, "c1");
            assertTrue(bodies.get(0), bodies.get(0).contains("code=c1") && bodies.get(0).contains("uid=u1")
                    && bodies.get(0).contains("gid=1001"));
            assertEquals(1, popWeb.getReloadInvocations());
            assertTrue(popWeb.getLastEvaluatedJavascript().contains("innerHTML=\"绑定成功\""));

            // A statusCode of 400 still shows the message, but the reload count stays at 1.
            answer[0] = "{\"statusCode\":400,\"message\":\"已绑定\"}";
            bind(main, popWeb, "c2");
            assertEquals(1, popWeb.getReloadInvocations());
            assertTrue(popWeb.getLastEvaluatedJavascript().contains("innerHTML=\"已绑定\""));

            // An HTTP 500 reply gives only the failure toast.
            answer[0] = null;
            bind(main, popWeb, "c3");
            assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** The page asks for binding; WeChat's part is played by answering WXEntryActivity with a code. */
    private static void bind(MainActivity main, ShadowWebView popWeb, String code) throws Exception {
        // The last evaluated script is kept so that the wait loop below can see when a new one
        // arrives; it is compared by identity.
        String evaluated = popWeb.getLastEvaluatedJavascript();
        // Clears earlier toasts so that the loop stops only on a toast from this bind.
        ShadowToast.reset();
        ((DialogClass) popWeb.getJavascriptInterface("android"))
                .auth(encode("{\"appId\":\"wx123\",\"appSecret\":\"secret\"}"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WXEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("wx123", started.intent.getStringExtra("appId"));
        // Result code 200 with a code extra is what WXEntryActivity returns on a granted login, as
        // the next test checks.
        shadowOf(main).receiveResult(started.intent, 200, new Intent().putExtra("code", code));
        // Polls at most 500 times with 10 ms sleeps, that is about 5 s, until a new script is
        // evaluated or a toast appears; sleeping gives the HTTP exchange time to finish.
        for (int i = 0; i < 500 && evaluated == popWeb.getLastEvaluatedJavascript()
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            AppHost.idle(0);
        }
    }

    @Test
    public void weChatEntryAnswers200OnlyWithAnAuthorizationCode() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("appId", "wx123")).setup().get();
        // Under Robolectric WeChat is not installed, so the activity finishes at once without
        // result 200.
        assertTrue("WeChat is not installed here", entry.isFinishing());
        assertFalse(shadowOf(entry).getResultCode() == 200);

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied login must not give 200.
        entry.onResp(refused);
        assertFalse(shadowOf(entry).getResultCode() == 200);

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "c1";
        // Only ERR_OK with a code gives 200, and the code is passed back as the "code" extra.
        entry.onResp(granted);
        assertEquals(200, shadowOf(entry).getResultCode());
        assertEquals("c1", shadowOf(entry).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void centerDialogShowsTheNamePassesItsButtonsAndCancelOnlyCloses() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        List<View> clicked = new ArrayList<>();
        CenterDialog center = showCenter(host, clicked);
        Dialog dialog = center.getDialog();
        // The "name" argument is shown in tv_name.
        assertEquals("tom", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        View pay = dialog.findViewById(R.id.linear_pay);
        pay.performClick();
        AppHost.idle(0);
        // The listener gets the clicked view itself, and the dialog then closes.
        assertEquals(List.of(pay), clicked);
        assertFalse(dialog.isShowing());

        dialog = showCenter(host, clicked).getDialog();
        // Cancel closes the dialog without calling the listener, so the clicked list keeps its
        // single entry.
        dialog.findViewById(R.id.tv_cancel).performClick();
        AppHost.idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(1, clicked.size());

        // with no listener, as after the dialog is recreated, a button only closes it
        CenterDialog bare = showCenter(host, clicked);
        // With a null listener a button must still close the dialog without failing.
        bare.setOnclickListener(null);
        dialog = bare.getDialog();
        dialog.findViewById(R.id.linear_reset).performClick();
        AppHost.idle(0);
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a CenterDialog with the name "tom", collects clicked views into the list and shows it
     * under the tag "center".
     */
    private static CenterDialog showCenter(FragmentActivity host, List<View> clicked) {
        CenterDialog center = new CenterDialog();
        Bundle args = new Bundle();
        args.putString("name", "tom");
        center.setArguments(args);
        center.setOnclickListener(clicked::add);
        center.show(host.getSupportFragmentManager(), "center");
        AppHost.idle(0);
        return center;
    }
}
