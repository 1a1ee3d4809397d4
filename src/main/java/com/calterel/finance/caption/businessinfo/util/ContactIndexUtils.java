package com.calterel.finance.caption.businessinfo.util;

import com.calterel.finance.caption.common.bean.ContactBean;
import com.calterel.finance.caption.warehousemanage.util.PinyinUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Index letters for the contact list: each contact is tagged with the initial of its name (the
 * pinyin initial for a Chinese character), "#" when that is no letter A–Z.
 */
public class ContactIndexUtils {

    /** Tags each contact, then sorts by tag ("#" last) and by name within a tag. */
    public static void sortContacts(List<ContactBean> contacts) {
        for (ContactBean contact : contacts) {
            contact.setIndexTag(indexTagOf(contact.getName()));
        }
        Collections.sort(contacts, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean c1, ContactBean c2) {
                // '#' is below 'A' in char order, so without this check the unlettered group would
                // sort first.
                boolean other1 = "#".equals(c1.getIndexTag());
                boolean other2 = "#".equals(c2.getIndexTag());
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                int byTag = c1.getIndexTag().compareTo(c2.getIndexTag());
                // Within a tag, names compare by char code, not by pinyin.
                return byTag != 0 ? byTag : c1.getName().compareTo(c2.getName());
            }
        });
    }

    /** Each distinct tag once, in list order: e.g. tags A, A, C, # give "AC#". */
    public static String buildIndexStrs(List<ContactBean> contacts) {
        StringBuilder builder = new StringBuilder();
        for (ContactBean contact : contacts) {
            // indexOf works because every tag is one character. A repeat is skipped even when it
            // is not adjacent.
            if (builder.indexOf(contact.getIndexTag()) < 0) {
                builder.append(contact.getIndexTag());
            }
        }
        return builder.toString();
    }

    private static String indexTagOf(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // Only the name's first character decides the tag; a first letter outside A-Z gives #.
        String letter = PinyinUtils.getPinyin(name.charAt(0)).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
