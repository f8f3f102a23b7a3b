// Stand-in for ChatKit's MessageContentType (not the real library).
package com.stfalcon.chatkit.commons.models;

/** Marks a message that may carry custom content (pictures, videos...) shown by registered holders. */
public interface MessageContentType {
}
