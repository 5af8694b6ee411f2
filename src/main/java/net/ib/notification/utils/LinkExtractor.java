/*
 * Finds web URLs and phone-number-like digit runs in message text and returns them as LinkItem
 * objects, URLs first and then phone numbers. extractLinks is the entry point. extractUrls lets a
 * throwaway TextView linkify the text and re-matches each hit with BankSmsParser.urlRegex.
 * extractPhoneNumbers repeatedly matches BankSmsParser.spacedNumberRegex. Both remove each hit
 * from a working copy of the text, so the next search skips text that was already taken.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.parse.BankSmsParser;

public class LinkExtractor {


    public final static ArrayList<LinkItem> extractLinks(Context context, CharSequence text){

        ArrayList<LinkItem> items = new ArrayList<LinkItem>();

        // A null context, null text or empty text gives an empty list, never null, plus an error
        // log line.
        if(context != null
                &&
                text != null
                &&
                text.length()>=1){

            ArrayList<LinkItem> urlItems = LinkExtractor.extractUrls(context, text);

            if(urlItems !=null
                    &&
                    urlItems.size()>0){

                for(LinkItem item:urlItems){
                    items.add(item);
                }
            }


            //전화번호 처리
            ArrayList<LinkItem> numberItems = LinkExtractor.extractPhoneNumbers(text);

            if(numberItems !=null
                    &&
                    numberItems.size()>0){
                for(LinkItem item:numberItems){
                    items.add(item);
                }
            }



        }else{
            Logger.errorCaller("getLinksFromText() : nullpointerException");
        }

        return items;
    }

    private final static ArrayList<LinkItem> extractUrls(Context context, CharSequence text){
        ArrayList<LinkItem> links = new ArrayList<LinkItem>();


        TextView tv = new TextView(context);
        tv.setAutoLinkMask(Linkify.WEB_URLS);
        tv.setText(text);
        URLSpan[] urls = getUrlSpans(tv.getText());  // make sure to call tv.getText() on linkified textview
        CharSequence removedString = text;
        for (URLSpan span: urls) {
            String url = span.getURL().split("\\:\\/\\/")[1];


            int indexOf = removedString.toString().indexOf(url);
            if(indexOf != -1){
                CharSequence prefix = removedString.subSequence(0, indexOf);


                // checking whether the preceding text contains http/https
                String regex = "(?i)http://|(?i)https://";
                Pattern pattern = Pattern.compile(regex);

                Matcher matcher = pattern.matcher(prefix);

                if (matcher.find()) {
                    url = matcher.group()+url;
                }


                Matcher m = BankSmsParser.urlRegex.matcher(url);
                if(m.find()){
                    String linkText = m.group();

                    // Removing the matched text lets a repeated URL be found at its next
                    // occurrence. It also means a scheme inside an earlier, removed URL no longer
                    // counts for later prefixes.
                    removedString = removeFirstOccurrence(removedString.toString(), linkText);

                    LinkItem item = new LinkItem();
                    item.setLinkText(linkText);
                    item.setLinkType(LinkType.URL);


                    links.add(item);
                }

            }

        }

        tv.invalidate();

        return links;

    }


    /**
     * Copies the text into a SpannableString and returns every URLSpan across its whole length.
     */
    private static URLSpan[] getUrlSpans(CharSequence text) {
        SpannableString spanText = new SpannableString(text);
        if (spanText instanceof Spanned) {
            Spanned spanned = (Spanned) spanText;
            return spanned.getSpans(0, spanText.length(), URLSpan.class);
        }
        return new URLSpan[0];
    }


    /**
     * Returns value unchanged when valueToRemove is absent; otherwise only the first occurrence is
     * deleted.
     */
    public static String removeFirstOccurrence(String value, String valueToRemove){
        StringBuffer sb = new StringBuffer(value);

        int index = value.indexOf(valueToRemove);
        if( index >=0 ){
            value = sb.delete(index, index + valueToRemove.length()).toString();
        }

        return value;
    }


    /**
     * After each match, the hit is blanked out of the working copy and a fresh matcher starts
     * again from the beginning. A hit is kept only if it still has at least 5 characters once
     * spaces and hyphens are stripped. For example, "02-123 4567" becomes "021234567" (9
     * characters) and is kept, while "12 34" becomes "1234" and is dropped, though it is still
     * removed from the text.
     */
    private final static ArrayList<LinkItem> extractPhoneNumbers(CharSequence text){
        ArrayList<LinkItem> phoneNumbers = new ArrayList<LinkItem>();



        Matcher m = BankSmsParser.spacedNumberRegex.matcher(text);
        CharSequence removedString = text;
        while(m.find()){


            String number = m.group();
            String removeSpacedNumber = number.replaceAll("\\ ", "").replaceAll("\\-", "");

            removedString = replaceFirstOccurrence(removedString.toString(), number, "");


            LinkItem item = new LinkItem();
            if(removeSpacedNumber.length()>=5){
                item.setLinkType(LinkType.PHONENUMBER);
                item.setLinkText(number);
                phoneNumbers.add(item);
            }

            m = BankSmsParser.spacedNumberRegex.matcher(removedString);
        }


        return phoneNumbers;
    }

    /**
     * valueToReplace must occur in value, since an index of -1 makes StringBuffer.replace throw.
     * In extractPhoneNumbers it is always the current match, taken from the same string.
     */
    public static String replaceFirstOccurrence(String value, String valueToReplace, String valueToSubstitute){
        StringBuffer sb = new StringBuffer(value);

        int index = value.indexOf(valueToReplace);
        value = sb.replace(index, index + valueToReplace.length(), valueToSubstitute).toString();

        return value;
    }


}
