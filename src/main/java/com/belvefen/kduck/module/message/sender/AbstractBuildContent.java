package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.user.service.User;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills {key} placeholders of a message from the receiver's user values (e.g. {userName});
 * placeholders the user has no value for are left as they are.
 */
public abstract class AbstractBuildContent {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");

    public String buildContent(String msg, User user) {
        if (msg == null || user == null) {
            return msg;
        }
        Matcher matcher = PLACEHOLDER.matcher(msg);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Object value = user.get(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * The same for every value of a template parameter map (SMS), in place.
     */
    public void buildContent(Map<String, String> paramMap, User user) {
        paramMap.replaceAll((key, value) -> buildContent(value, user));
    }
}
