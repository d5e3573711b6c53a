package com.drateno.sdk.share.constants;

/**
 * Share targets.
 */
public enum Yodo1SNSType {
    //微信好友
    Yodo1SNSTypeWeixinContacts,
    //微信朋友圈
    Yodo1SNSTypeWeixinMoments
}
