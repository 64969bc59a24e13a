/*
 * Checks the reports that ReportUtil.reportStart posts and HttpSender's failure path. The
 * ssp.report.server property redirects every request to a local ReportServer or to a closed port.
 */
package com.velderio.ssp.util

import android.provider.Settings
import com.velderio.ssp.report.ReportServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReportUtilTest {
    @After
    fun clearServer() {
        // Cleared after each test so later tests in the same JVM post to their own url again.
        System.clearProperty("ssp.report.server")
    }

    @Test
    fun reportStartSendsStartReportThenInitFailure() {
        val server = ReportServer()
        System.setProperty("ssp.report.server", server.url())
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "anid-1")
        // The file holds five bytes, so apk_len is 5 and apk_md5 is the digest SignatureUtilTest
        // expects for the same content, here in upper case.
        val apk = File.createTempFile("app", ".apk").apply { writeText("hello") }
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.applicationInfo!!.sourceDir = apk.path
        shadowOf(context.packageManager).installPackage(info)

        ReportUtil.reportStart(context, JSONObject().put("mediaId", "media-1"), false)

        val start = server.reports.poll(10, TimeUnit.SECONDS)!!
        val body = JSONObject(start.body)
        assertEquals("/sdk/start", start.path)
        assertEquals("media-1", body.getString("mediaId"))
        assertEquals(context.packageName, body.getString("c_pkgname"))
        assertEquals("anid-1", body.getString("anid"))
        assertEquals(5L, body.getLong("apk_len"))
        assertEquals("5D41402ABC4B2A76B9719D911017C592", body.getString("apk_md5"))
        // A second report, to /sdk/exception, follows the start report and carries the ANDROID_ID
        // under imei.
        val failure = server.reports.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/sdk/exception", failure.path)
        assertEquals("anid-1", JSONObject(failure.body).getString("imei"))
        server.stop()
    }

    @Test
    fun sendWithNothingListeningRecordsMinusOneAndMessage() {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing listens
        // there and the connection fails.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("ssp.report.server", "http://127.0.0.1:$port")
        val sender = HttpSender()
        // Only this url's path is used; the property supplies the scheme, host and port.
        sender.send("https://api.ssp-report.example/sdk/start", "{}")
        assertEquals(-1, sender.resultCode)
        assertNotNull(sender.errorMessage)
    }
}
