// Stand-in for the Umeng push SDK (com.umeng.message): the served AAR holds only device native libraries; no push service here.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
