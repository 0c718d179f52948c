/*
 * Robolectric tests for the hand-book page's share flow. They call the Controller object that the
 * holder registered as the page's HandBookBridge JavaScript interface, the same entry point the
 * page itself uses. The ScriptLog shadow records every javascript: URL the holder loads, in order,
 * so each test can assert the exact sequence of scripts sent back to the page. openHandBook has to
 * run first in each test: it resets FileProvider's cached roots, opens the article, picks up the
 * holder and bridge, and empties the log. runToNotice then pumps the main looper until the
 * notifyShareFinished notice appears. Results are checked on the clipboard, toasts, written files,
 * started intents, the WeChat and Weibo SDK messages, and the local server's object store.
 */
package com.solvilix.biz.reading.book.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.solvilix.biz.reading.book.article.view.DictArticleViewImpl;
import com.solvilix.biz.reading.extensions.WebViewSnapshotsKt;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.HomeRoutes;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.solvilix.bay.lib.sns.wechat.WechatTransaction;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareMiniProgram;
import testing.ApiFixture;
import testing.ReadingFixture;
import websupport.SystemWebView;

/** The hand-book page's share steps, run through its JS bridge on the holder the reading screen built. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = WebViewHolderShareTest.ScriptLog.class)
public class WebViewHolderShareTest {

    /** Keeps every script the holder runs in its page, in order (the plain shadow keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * The list is static, so it gathers scripts from every shadow instance and must be cleared
         * per test. Being copy-on-write, it can be streamed in runToNotice while new scripts are
         * appended, without a concurrent modification error.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Stripping the prefix makes each entry read as a plain call, such as
            // notifyShareFinished(0,"").
            if (url.startsWith("javascript:")) scripts.add(url.substring("javascript:".length()));
            // Calling super keeps the plain shadow's own handling of the URL.
            super.loadUrl(url);
        }
    }

    /**
     * Set by openHandBook and shared with the tests that need the holder's share helper.
     */
    private WebViewHolder holder;
    private WebViewHolder.Controller bridge;

    private CodetimeReadingActivity openHandBook() throws Exception {
        // FileProvider keeps the roots of the first test's files folders; each test has its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        if (roots.get(null) != null) ((java.util.Map<?, ?>) roots.get(null)).clear();
        CodetimeReadingActivity reading = ReadingFixture.openArticleAsReader();
        // The holder is read from DictArticleViewImpl's private field on the article view the
        // reading screen built.
        holder = (WebViewHolder) ReadingFixture.field(ReadingFixture.articleView(reading), DictArticleViewImpl.class, "webViewHolder");
        // Calls on this bridge run the same code that the page's JavaScript would reach.
        bridge = (WebViewHolder.Controller) Shadows.shadowOf((WebView) holder.getWebView().getRawWebView())
                .getJavascriptInterface("HandBookBridge");
        // Scripts run while the page loaded are dropped, so the assertions see only the share
        // run's scripts.
        ScriptLog.scripts.clear();
        return reading;
    }

    /** Lets the page's share run (its delays, its IO) until it has told the page it finished. */
    private static void runToNotice() {
        // The 20 s limit is wall-clock time, so a share that never sends its notice fails instead
        // of looping forever.
        long end = System.currentTimeMillis() + 20_000;
        while (ScriptLog.scripts.stream().noneMatch(s -> s.startsWith("notifyShareFinished("))) {
            assertTrue("no share-finished notice", System.currentTimeMillis() < end);
            // Advancing the main looper's clock by 50 ms at a time runs the share's posted delays.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets background IO progress between looper steps.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    @Test
    public void eachShareOptionRunsToTheNoticeWithItsFilesWritten() throws Exception {
        CodetimeReadingActivity reading = openHandBook();
        File dir = reading.getExternalFilesDir(null);
        // Old outputs are deleted so the length checks below can only pass on files this run
        // wrote.
        new File(dir, "handbook_slice_1.jpg").delete();
        new File(WebViewHolder.Companion.getPDF_PATH()).delete();
        // The object store is counted before the run, so exactly one new upload can be checked
        // afterwards.
        int objects = HomeRoutes.ossObjects(ApiFixture.server()).size();

        // The six steps are given in order, for channel 1.
        bridge.share("{\"channel\":1,\"title\":\"Harbor\",\"link\":\"https://web.reading.example/hand_book/a1\"}",
                "[\"copy\",\"screenshot\",\"save\",\"slice\",\"upload\",\"pdf\"]");
        // The page gets a second to lay itself out for the screenshot.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // At 900 ms only snapshot mode has been switched on; the notice has not come yet.
        assertEquals("[setSnapshotting(true)]", ScriptLog.scripts.toString());
        runToNotice();

        assertEquals("https://web.reading.example/hand_book/a1", ((ClipboardManager) reading
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("链接已复制") && ShadowToast.showedToast("图片已保存"));
        File[] saved = dir.listFiles((d, name) -> name.startsWith("snapshot"));
        assertTrue("saved screenshot", saved != null && saved.length > 0);
        // A 1080x1920 screenshot cut 4:3 (1440 px) gives two slices, the second padded.
        assertTrue(new File(dir, "handbook_slice_0.jpg").length() > 0 && new File(dir, "handbook_slice_1.jpg").length() > 0);
        byte[] pdf = Files.readAllBytes(new File(WebViewHolder.Companion.getPDF_PATH()).toPath());
        // The file's first eight bytes must begin with the standard PDF 1.4 header.
        assertTrue(new String(pdf, 0, 8).startsWith("%PDF-1.4"));
        assertTrue(WebViewHolder.Companion.getPDF_PATH().endsWith("/record/handlebook.pdf"));
        // The PDF is handed on through a chooser that wraps the real send intent.
        Intent chooser = Shadows.shadowOf(reading).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // A content scheme shows the file is shared through a FileProvider URI rather than a file
        // path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The upload's key, as the page received it, is the one the store now holds.
        String received = ScriptLog.scripts.stream().filter(s -> s.startsWith("receiveUploadedImage(")).findFirst().get();
        // The key is taken from between receiveUploadedImage(" and the closing "), which is two
        // characters. For example, receiveUploadedImage("k.png") gives k.png.
        String key = received.substring("receiveUploadedImage(\"".length(), received.length() - 2);
        assertTrue(key, key.startsWith("cuckoo_user_techo/") && key.endsWith(".png"));
        assertTrue(HomeRoutes.ossObjects(ApiFixture.server()).has(key));
        // Exactly one object was added to the store by this run.
        assertEquals(objects + 1, HomeRoutes.ossObjects(ApiFixture.server()).size());

        // Only three scripts reach the page up to the notice, and the notice reports code 0 with
        // an empty message.
        assertEquals("[setSnapshotting(true), " + received + ", notifyShareFinished(0,\"\")]", ScriptLog.scripts.toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Snapshot mode is switched off only after the notice, once a further second has passed.
        assertEquals("setSnapshotting(false)", ScriptLog.scripts.get(ScriptLog.scripts.size() - 1));
    }

    @Test
    public void aFailedUploadEndsTheRunWithNoticeOneAndSkipsTheStepsAfterIt() throws Exception {
        CodetimeReadingActivity reading = openHandBook();
        int objects = HomeRoutes.ossObjects(ApiFixture.server()).size();
        // Removing all cookies signs the reader out, so the upload cannot get a token.
        PersistentCookieStore.getIntance(reading).removeAll(); // signed out: no upload token
        ClipboardManager clipboard = (ClipboardManager) reading.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is cleared so that an empty clipboard afterwards proves the copy step did
        // not run.
        clipboard.clearPrimaryClip();

        // Copy is listed after upload, so it must be skipped once the upload fails.
        bridge.share("{\"link\":\"https://web.reading.example/hand_book/a1\"}", "[\"screenshot\",\"upload\",\"copy\"]");
        runToNotice();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The run ends with notice code 1, and no receiveUploadedImage script is sent.
        assertEquals("[setSnapshotting(true), notifyShareFinished(1,\"\"), setSnapshotting(false)]", ScriptLog.scripts.toString());
        // A failed upload leaves the object store's count unchanged.
        assertEquals(objects, HomeRoutes.ossObjects(ApiFixture.server()).size());
        assertFalse("copy ran after the failed upload", clipboard.hasPrimaryClip());
    }

    @Test
    public void aScreenshotThatFitsOnlyAtTheLowestQualityIsKept() throws Exception {
        // Random noise compresses poorly, so higher JPEG qualities come out larger than the
        // quality-10 output.
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(7);
        // ORing in 0xFF000000 makes every pixel fully opaque, with random colour channels. Seed 7
        // keeps the image the same on every run.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) noise.setPixel(x, y, 0xFF000000 | random.nextInt());
        ByteArrayOutputStream lowest = new ByteArrayOutputStream();
        // The quality-10 JPEG size becomes the yardstick for the limit passed below.
        noise.compress(Bitmap.CompressFormat.JPEG, 10, lowest);

        // The second argument is one byte above the quality-10 size, so the saved file is expected
        // to be exactly that quality-10 JPEG.
        File snapshot = WebViewSnapshotsKt.createSnapshot(
                new SystemWebView(RuntimeEnvironment.getApplication(), null), lowest.size() + 1, noise, null);
        assertEquals(lowest.size(), snapshot.length());
    }

    /** WeChat as installed on the device: its package, signed with WeChat's certificate. */
    private static void installWechat(Context context) {
        // A fake package is installed under WeChat's package name, signed with WECHAT_CERT, so the
        // SDK's signature check passes.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        Shadows.shadowOf(context.getPackageManager()).installPackage(wx);
    }

    /** The request the SDK handed to WeChat's entry screen, and its transaction tag. */
    private static Bundle handedToWechat(CodetimeReadingActivity reading, int action, boolean friend) {
        // The SDK starts WeChat's activity, and its intent is the request captured here.
        Intent request = Shadows.shadowOf(reading).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        Bundle req = request.getExtras();
        // The transaction tag travels as JSON in the request's extras, and Gson reads it back into
        // WechatTransaction.
        WechatTransaction tag = new Gson().fromJson(req.getString("_wxapi_basereq_transaction"), WechatTransaction.class);
        assertEquals(req.toString(), action, tag.action);
        assertEquals(friend, tag.isFrd);
        // Scene 0 sends to a chat and scene 1 sends to Moments, matching the friend flag.
        assertEquals(friend ? 0 : 1, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        return req;
    }

    @Test
    public void wechatReceivesTheLinkCardTheScreenshotAndTheMiniProgram() throws Exception {
        CodetimeReadingActivity reading = openHandBook();
        installWechat(reading);
        bridge.share("{\"channel\":1,\"title\":\"Harbor\",\"description\":\"Rain\",\"link\":\"https://web.reading.example/hand_book/a1\"}",
                "[\"shareLink\"]");
        runToNotice();
        // The link card is sent as an ordinary share to a chat.
        Bundle card = handedToWechat(reading, WechatTransaction.ACTION_SHARE_NORMAL, true);
        assertEquals("https://web.reading.example/hand_book/a1", card.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("Harbor Rain", card.getString("_wxobject_title") + " " + card.getString("_wxobject_description"));
        int thumb = card.getByteArray("_wxobject_thumbdata").length;
        // The thumbnail must be present and smaller than 64 KB, that is under 65536 bytes.
        assertTrue("thumb " + thumb, thumb > 0 && thumb < 64 * 1024);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A link share sends no setSnapshotting(true); the notice is the first script the page
        // receives.
        assertEquals("[notifyShareFinished(0,\"\"), setSnapshotting(false)]", ScriptLog.scripts.toString());

        // The screenshot share sends the page's channel 1 to Moments (the pieces swap 1 and 2), as an image file.
        ScriptLog.scripts.clear();
        bridge.shareScreenshot(1080, 0, 540, 0, 1);
        runToNotice();
        Bundle image = handedToWechat(reading, WechatTransaction.ACTION_SHARE_NORMAL, false);
        assertTrue(image.toString(), new File(image.getString("_wximageobject_imagePath")).length() > 0);
        // The notice is the second script logged for the screenshot share.
        assertEquals("notifyShareFinished(0,\"\")", ScriptLog.scripts.get(1));

        // The share helper is called directly with a mini-program message, and it must report that
        // the message was handed on.
        assertTrue(holder.getShareHelper().wechat().share(WechatShareMiniProgram.of(new byte[]{1, 2}, "gh_reading", 0,
                "pages/book?id=b1", "https://web.reading.example/b1", "Book", "Read it")));
        Bundle mp = handedToWechat(reading, WechatTransaction.ACTION_SHARE_MP, true);
        assertEquals(mp.toString(), "gh_reading pages/book?id=b1 https://web.reading.example/b1 Book Read it",
                mp.getString("_wxminiprogram_username") + " " + mp.getString("_wxminiprogram_path") + " "
                + mp.getString("_wxminiprogram_webpageurl") + " " + mp.getString("_wxobject_title") + " " + mp.getString("_wxobject_description"));
    }

    @Test
    public void weiboReceivesTheScreenshotWithItsTopicThroughTheFileProviderAndTheLinkPost() throws Exception {
        CodetimeReadingActivity reading = openHandBook();
        int before = WbShareHandler.getSharedMessages().size();
        // The last argument asks for channel 3, which sends the screenshot to Weibo.
        bridge.shareScreenshot(1080, 0, 540, 0, 3);
        runToNotice();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[setSnapshotting(true), notifyShareFinished(0,\"\"), setSnapshotting(false)]", ScriptLog.scripts.toString());
        // The SDK handler's list of shared messages is read past the count taken before, so only
        // this run's post is checked.
        WeiboMultiMessage post = WbShareHandler.getSharedMessages().get(before);
        assertEquals("#青柠书房，陪你用英文看世界。#", post.textObject.text);
        Uri uri = post.multiImageObject.imageList.get(0);
        // The image is shared through the sharing FileProvider's authority, not as a file path.
        assertEquals("content://com.zalletra.sharing.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // The URI's last segment names a nonempty file in the external files folder.
        assertTrue(uri.toString(), new File(reading.getExternalFilesDir(null), uri.getLastPathSegment()).length() > 0);

        ScriptLog.scripts.clear();
        bridge.share("{\"channel\":3,\"topic\":\"手帐\",\"description\":\"Rain\",\"link\":\"https://web.reading.example/hand_book/a1\"}",
                "[\"shareLink\"]");
        runToNotice();
        WeiboMultiMessage link = WbShareHandler.getSharedMessages().get(before + 1);
        // A link post's text is the topic between hashes, then the description, then the link.
        assertEquals("#手帐# Rain https://web.reading.example/hand_book/a1", link.textObject.text);
        assertEquals(null, link.multiImageObject);
        // A link post gets the notice only, with no snapshot toggling.
        assertEquals("[notifyShareFinished(0,\"\")]", ScriptLog.scripts.toString());
    }

    /** The certificate the WeChat SDK checks WeChat's package against (WXApiImplComm). */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
