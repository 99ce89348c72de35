/*
 * Declares an empty class with no fields or methods.
 */
package com.dradenor.qfy.adpter;

public class GroupMemberDeleteAdapter {
}
