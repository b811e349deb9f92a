/*
 * Orders FriendItems by char code of the first character of their section letters alone, so "A"
 * (65) sorts before "C" (67), and items sharing a first character compare equal. Each item needs a
 * non-empty section letter.
 */
package com.bratetia.ppcar.activity;

import java.util.Comparator;

class PinyinComparator implements Comparator {
    final FriendListRequest owner;

    PinyinComparator(FriendListRequest owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        FriendItem p1 = (FriendItem) o1;   
        FriendItem p2 = (FriendItem) o2;
        
        // Sort according to the first pinyin letter
        int res = 0;
        if (p1.getSortLetter().toCharArray()[0] < p2.getSortLetter().toCharArray()[0]) {
            res = -1;
        } else if (p1.getSortLetter().toCharArray()[0] == p2.getSortLetter().toCharArray()[0]) {
            res = 0;
        } else if (p1.getSortLetter().toCharArray()[0] > p2.getSortLetter().toCharArray()[0]) {
            res = 1;
        }
        return res;  
    }  
}
