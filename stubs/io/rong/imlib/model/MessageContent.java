// Stand-in for Rong IM's MessageContent: the base of every message body.
package io.rong.imlib.model;

/**
 * Declares no methods, unlike Rong IM's MessageContent, which declares an abstract encode().
 */
public abstract class MessageContent {
}
