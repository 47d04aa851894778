/*
 * Builds ready-to-launch Intents for common actions: opening a Play Store page, uninstalling a
 * package, sharing a file and composing mail. Each factory returns a new Intent and starts
 * nothing, so the caller passes the result to startActivity or a chooser. MailData is a fluent
 * builder. Its recipient getter returns an empty array instead of null, so sendMail can copy its
 * values into extras with a null check only for the optional attachment.
 */
package com.elrinia.android.commons.droid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrinia.android.commons.droid.utils.PackageUtils;
import com.elrinia.android.commons.lang.StringUtils;

import java.io.File;

public class Intents {

    public static Intent playMarketApps() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PackageUtils.getOwnPlayStoreUrl()));
    }

    /**
     * Uses the calling app's own package name, so the Intent opens this app's store page.
     */
    public static Intent playMarket(Context context) {
        return playMarket(context.getPackageName());
    }

    public static Intent playMarket(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PackageUtils.getPlayStoreUrl(packageName)));
    }

    public static Intent deletePackage(String packageName) {
        // ACTION_DELETE reads the target package from a URI with the "package:" scheme, and the
        // framework then asks the user to uninstall that package.
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }

    public static Intent shareTextFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }

    public static Intent sendMail(MailData mailData) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        // Data and type are set together: setData alone would clear the type. The extras below carry
        // the real addresses.
        mailIntent.setDataAndType(Uri.parse("mailto:"), "text/plain");

        mailIntent.putExtra(Intent.EXTRA_EMAIL, mailData.getRecipients());
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailData.getSubject());
        mailIntent.putExtra(Intent.EXTRA_TEXT, mailData.getText());

        // EXTRA_STREAM is added only when attach was called, so a text-only mail carries no stream
        // extra.
        if (mailData.getAttachment() != null) {
            mailIntent.putExtra(Intent.EXTRA_STREAM, mailData.getAttachment());
        }

        return mailIntent;
    }

    public static class MailData {
        private String[] recipients;
        private String subject;
        private String text;
        private Uri attachment;

        public String[] getRecipients() {
            // When sendTo was never called this returns an empty array rather than null, so
            // EXTRA_EMAIL always receives an array.
            return recipients != null ? recipients : new String[0];
        }

        /**
         * A later call replaces the earlier list and does not add to it. A call with no arguments
         * stores an empty array.
         */
        public MailData sendTo(String... recipients) {
            this.recipients = recipients;
            return this;
        }

        public String getSubject() {
            return StringUtils.trimToEmpty(subject);
        }

        public MailData withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public String getText() {
            return StringUtils.trimToEmpty(text);
        }

        public MailData withText(String text) {
            this.text = text;
            return this;
        }

        public Uri getAttachment() {
            return attachment;
        }

        public MailData attach(File file) {
            this.attachment = Uri.fromFile(file);
            return this;
        }
    }
}
