/*
 * Checks SignatureUtil's file MD5, the hash of the package's installed signature, and its
 * byte-to-hex conversion.
 */
package com.velderio.ssp.util

import android.content.pm.Signature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SignatureUtilTest {
    @Test
    fun fileMd5() {
        val file = File.createTempFile("md5", ".txt").apply { writeText("hello") }
        assertEquals("5d41402abc4b2a76b9719d911017c592", SignatureUtil.getFileMd5(file.path))
    }

    @Test
    fun signatureHashOfInstalledSignature() {
        val context = RuntimeEnvironment.getApplication()
        // Before any signature is installed, the result is an empty string. Installing one
        // signature of bytes 1 and 2 yields colon-separated upper-case hex pairs.
        assertEquals("", SignatureUtil.getSignatureHash(context))
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.signatures = arrayOf(Signature(byteArrayOf(1, 2)))
        shadowOf(context.packageManager).installPackage(info)
        assertEquals("0C:A6:23:E2:85:5F:2C:75:C8:42:AD:30:2F:E8:20:E4:1B:4D:19:7D",
            SignatureUtil.getSignatureHash(context))
    }

    @Test
    fun toHexStringInBothCases() {
        // Values above 127 need toByte. Each byte gives two digits, so 0x0a keeps its leading zero
        // as 0A, and passing false as the second argument switches to lower case.
        val bytes = byteArrayOf(0x0a, 0xbc.toByte(), 0xf1.toByte())
        assertEquals("0ABCF1", SignatureUtil.toHexString(bytes))
        assertEquals("0abcf1", SignatureUtil.toHexString(bytes, false))
    }
}
