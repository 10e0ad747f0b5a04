/*
 * Static helpers that turn raw profile fields into coarse labels: a province name into one of
 * three region labels, and a birthday string into an age bucket. Neither keeps state, and both
 * return a fixed string instead of throwing on unknown or malformed input.
 */
package com.jalrolix.vtcc.userprofile.common;

import java.util.ArrayList;
import java.util.Arrays;

public class UserProfileUtil {

    public static String getArea(String province){
        String[] north = {"Vĩnh Phúc","Bắc Ninh","Hưng Yên","Hà Nam","Hải Dương","Hải Phòng",
            "Thái Bình","Nam Định","Ninh Bình","Lai Châu","Lào Cai","Điện Biên","Sơn La","Hòa Bình",
            "Hà Giang","Cao Bằng","Tuyên Quang","Bắc Kạn","Lạng Sơn","Thái Nguyên","Bắc Giang",
            "Quảng Ninh","Phú Thọ","Hà Nội"};
        
        String[] central = {"Thanh Hóa","Nghệ An","Hà Tĩnh","Quảng Bình","Quảng Trị","Thừa Thiên Huế"};
        
        String[] south = {"Bình Phước","Tây Ninh","Đồng Nai","Bình Dương","TPHCM","Vũng Tàu",
            "Long An","Đồng Tháp","An Giang","Tiền Giang","Kiên Giang","Bến Tre","Vĩnh Long",
            "Cần Thơ","Trà Vinh","Hậu Giang","Sóc Trăng","Bạc Liêu","Cà Mau","Lâm Đồng","Ninh Thuận",
            "Bình Thuận"};
        
        // Matching is exact and case- and accent-sensitive against the lists above; a province
        // found in none of them, including null, yields the four-character string "null" rather
        // than a null reference.
        if(Arrays.asList(north).contains(province))
                return "Miền Bắc";
            else if(Arrays.asList(central).contains(province))
                return "Miền Trung";
            else if(Arrays.asList(south).contains(province))
                return "Miền Nam";
            else
                return "null";
    }

    public static String getAgeRangeFromBirthday(String birthday){

        if (birthday == null) {
            return "";    
        }       

        // Consecutive entries form half-open buckets [lower, upper), giving three buckets: 25-35,
        // 35-50 and 50-70.
        ArrayList<Integer> ageRanges = new ArrayList<Integer>();
        ageRanges.add(25);ageRanges.add(35);ageRanges.add(50);ageRanges.add(70);  

        try {
            // The first four characters are read as the year; a string shorter than four
            // characters or with non-digits there throws and ends in the catch below.
            Integer birthyear = Integer.valueOf(birthday.substring(0, 4));        
            // Age is counted against the fixed year 2018, not today's date; for example
            // "1990-05-01" gives 28, which falls in the "25 - 35" bucket.
            Integer age = 2018 - birthyear;
            for (int ageIndex = 0; ageIndex < ageRanges.size() - 1; ageIndex++) {
                if (age >= ageRanges.get(ageIndex) && age < ageRanges.get(ageIndex + 1)) {
                    return ageRanges.get(ageIndex) + " - " + ageRanges.get(ageIndex + 1);
                }
            }
            // Ages below 25 or from 70 up match no bucket, e.g. a 2000 birthday gives 18 and an
            // empty string.
            return "";
        } catch (Exception e) {
            return "";
        }         
    }
}
