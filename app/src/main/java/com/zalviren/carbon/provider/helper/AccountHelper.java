/*
 * Turns a numeric account type id into everything the account screens need: a label, input dialog
 * texts, the stored form of typed input, a validity check, search matches and an address to open.
 * Ids split three ways, decided by isHashtag and a repeated handle test: the four contact types,
 * the hashtag types, and handles for all other ids. getRealDetail strips typed input,
 * isRealDetailValid reuses it, and getFullDetail adds the prefix back for display.
 */
package com.zalviren.carbon.provider.helper;

import android.util.Patterns;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName;

/**
 * The input rules of the account types: 5 e-mail, 8 phone, 10 website, 19 address; 22 and 23 are
 * hashtags; every other type is a handle.
 */
public final class AccountHelper {

    private static final int EMAIL = 5;
    private static final int PHONE = 8;
    private static final int WEBSITE = 10;
    private static final int ADDRESS = 19;

    private AccountHelper() {
    }

    private static boolean isHashtag(int typeId) {
        return typeId == 22 || typeId == 23;
    }

    /**
     * The display name of an account type.
     */
    public static String getVisibleName(int typeId) {
        // Ids 2 and 22 share one label, as do 7 and 23; any unlisted id, say 3, gets the
        // account_other string resource.
        switch (typeId) {
            case 1:
                return AccountTypeVisibleName.FACEBOOK.getTypeName();
            case 2:
            case 22:
                return AccountTypeVisibleName.TWITTER.getTypeName();
            case EMAIL:
                return AccountTypeVisibleName.EMAIL.getTypeName();
            case 7:
            case 23:
                return AccountTypeVisibleName.LINKEDIN.getTypeName();
            case PHONE:
                return AccountTypeVisibleName.PHONE.getTypeName();
            case WEBSITE:
                return AccountTypeVisibleName.WEBSITE.getTypeName();
            case 16:
                return AccountTypeVisibleName.YOUTUBE.getTypeName();
            case ADDRESS:
                return AccountTypeVisibleName.ADDRESS.getTypeName();
            default:
                return ResourceHelper.getString(R.string.account_other);
        }
    }

    /**
     * The detail as it is shared: handles with their @, hashtags with their #.
     */
    public static String getFullDetail(int typeId, String detail) {
        // Checked first because 22 and 23 also pass the handle test below and would otherwise get
        // '@': (22, "news") gives "#news", (2, "news") gives "@news", and an e-mail stays as
        // typed.
        if (isHashtag(typeId)) {
            return "#" + detail;
        }
        boolean isHandle = typeId != EMAIL && typeId != PHONE && typeId != WEBSITE && typeId != ADDRESS;
        return isHandle ? "@" + detail : detail;
    }

    public static String getDialogTitle() {
        return ResourceHelper.getString(R.string.account_input_title);
    }

    public static String getDialogMessage(int typeId) {
        switch (typeId) {
            case EMAIL:
                return ResourceHelper.getString(R.string.account_input_message_email);
            case PHONE:
                return ResourceHelper.getString(R.string.account_input_message_phone);
            case WEBSITE:
                return ResourceHelper.getString(R.string.account_input_message_website);
            case ADDRESS:
                return ResourceHelper.getString(R.string.account_input_message_address);
            default:
                // Every id that is not a contact type lands here; hashtag types get their own
                // message and all other ids get the handle message.
                return ResourceHelper.getString(isHashtag(typeId) ? R.string.account_input_message_hashtag : R.string.account_input_message_handle);
        }
    }

    public static String getDialogHint(int typeId) {
        switch (typeId) {
            case EMAIL:
                return ResourceHelper.getString(R.string.account_input_hint_email);
            case PHONE:
                return ResourceHelper.getString(R.string.account_input_hint_phone);
            case WEBSITE:
                return ResourceHelper.getString(R.string.account_input_hint_website);
            case ADDRESS:
                return ResourceHelper.getString(R.string.account_input_hint_address);
            default:
                return ResourceHelper.getString(isHashtag(typeId) ? R.string.account_input_hint_hashtag : R.string.account_input_hint_handle);
        }
    }

    /**
     * The detail to store: the trimmed input; handles and hashtags without their leading @ or #.
     */
    public static String getRealDetail(String input, int typeId) {
        // Null becomes empty, so isRealDetailValid rejects it rather than throwing.
        String detail = input == null ? "" : input.trim();
        boolean isHandle = typeId != EMAIL && typeId != PHONE && typeId != WEBSITE && typeId != ADDRESS;
        // Hashtag types count as handles here, and either prefix is dropped for both kinds, but
        // only one character: "@@dev" keeps "@dev", while a phone "#12" is left untouched.
        if (isHandle && (detail.startsWith("@") || detail.startsWith("#"))) {
            detail = detail.substring(1);
        }
        return detail;
    }

    public static boolean isRealDetailValid(String input, int typeId) {
        // Checks the stored form, so " @dev " for type 2 is validated as "dev".
        String detail = getRealDetail(input, typeId);
        // Blank input fails for every type, including the address type that accepts anything else.
        if (detail.isEmpty()) {
            return false;
        }
        switch (typeId) {
            case EMAIL:
                return EmailChecker.isValid(detail);
            case PHONE:
                return Patterns.PHONE.matcher(detail).matches();
            case WEBSITE:
                return Patterns.WEB_URL.matcher(detail).matches();
            case ADDRESS:
                return true;
            default:
                // a handle or hashtag is one word
                return !detail.matches(".*\\s.*");
        }
    }

    // global search
    private static final int[] TYPE_IDS = {1, 2, EMAIL, 7, PHONE, WEBSITE, 16, ADDRESS, 22, 23};

    /**
     * The account types whose display name holds the query.
     */
    public static Integer[] getTypeIdsByTypeName(String query) {
        // Matches the query case-insensitively against each label, in TYPE_IDS order: "link" gives
        // [7, 23] and "twit" gives [2, 22]. An empty query matches all ten ids, and query must be
        // non-null.
        java.util.List<Integer> typeIds = new java.util.ArrayList<>();
        String lowerQuery = query.toLowerCase(java.util.Locale.ROOT);
        for (int typeId : TYPE_IDS) {
            if (getVisibleName(typeId).toLowerCase(java.util.Locale.ROOT).contains(lowerQuery)) {
                typeIds.add(typeId);
            }
        }
        return typeIds.toArray(new Integer[0]);
    }

    /**
     * The address that opens the account: mail, phone, map, the web site, or the network's page of the handle.
     */
    public static String getListItemOpenUrl(int typeId, String detail, boolean isWebFallback) {
        // Handle and hashtag types append the bare detail to their network's base address, so (2,
        // "dev") ends in "/dev"; ids without a case return detail unchanged, and detail must be
        // non-null.
        switch (typeId) {
            case EMAIL:
                return "mailto:" + detail;
            case PHONE:
                return "tel:" + detail;
            case WEBSITE:
                return detail.startsWith("http") ? detail : "https://" + detail;
            case ADDRESS:
                // Uri.encode escapes spaces and commas so that the address survives as the geo
                // query value.
                return "geo:0,0?q=" + android.net.Uri.encode(detail);
            case 1:
                return "https://www.facebook.com/" + detail;
            case 2:
                return "https://twitter.com/" + detail;
            case 22:
                return "https://twitter.com/hashtag/" + detail;
            case 7:
                return "https://www.linkedin.com/" + detail;
            case 23:
                return "https://www.linkedin.com/feed/hashtag/" + detail;
            case 16:
                return "https://www.youtube.com/" + detail;
            default:
                return detail;
        }
    }
}
