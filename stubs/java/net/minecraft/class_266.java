// Stand-in for Minecraft 1.21.3's ScoreboardObjective.
package net.minecraft;

public class class_266 {
}
