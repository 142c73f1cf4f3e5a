// Stand-in for RongCloud IMLib's MessageContent: the supertype of message types registered with RongIM.
package io.rong.imlib.model;

public abstract class MessageContent {
}
