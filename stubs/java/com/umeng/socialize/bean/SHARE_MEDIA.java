// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), a sign-in service that is not
// rebuilt here: the platforms a sign-in can go through.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
