/*
 * Shared page size; 12 fills three full rows of four.
 */
package com.solvetia.ai.iplay.util;

public class ApiConfig {
    // 每頁數量，須為網格列數(4)的倍數
    public static final int PAGE_SIZE = 12;
}
