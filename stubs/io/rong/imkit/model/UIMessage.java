// Stand-in for RongCloud IMKit's UIMessage: a message as a list row holds it (only passed to providers).
package io.rong.imkit.model;

public class UIMessage {
}
