// Stand-in for brigadier's Message (brigadier is not served here): a text that can be shown.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
