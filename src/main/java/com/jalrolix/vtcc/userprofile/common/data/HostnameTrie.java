/*
 * Maps registered domains to lowercase app names with a trie of hostname labels read from right to
 * left. insert splits a hostname on dots, walks from the last label inward creating nodes as
 * needed, and marks the leftmost label's node as a leaf carrying the app name. containDomain and
 * getAppName walk the same path to test whether a hostname is, or sits under, a registered domain.
 * getHostnameTrie builds the preset instance from the fixed service lists.
 */
package com.jalrolix.vtcc.userprofile.common.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostnameTrie implements Serializable{
    
    /**
     * One node per label; children are keyed by the next label to the left, and isLeaf marks the
     * end of a registered hostname.
     */
    class TrieNode implements Serializable {

        String s;
        String appName;
        HashMap<String, TrieNode> children;
        boolean isLeaf;

        public TrieNode() {
            children = new HashMap<String, TrieNode>();
        }

        public TrieNode(String s) {
            this.children = new HashMap<String, TrieNode>();
            this.s = s;
        }

    }

    private TrieNode root;

    public HostnameTrie() {
        root = new TrieNode();
    }

    public void insert(String hostname, String appName) {
        HashMap<String, TrieNode> children = root.children;

        // Only insert lowercases, so the lookup methods expect hostnames that are already
        // lowercase.
        String[] parts = hostname.toLowerCase().split("\\.");

        TrieNode t;
        for (int i = parts.length - 1; i >= 0; i--) {
            String s = parts[i];
            if (children.containsKey(s)) {
                t = children.get(s);
            } else {
                t = new TrieNode(s);
                children.put(s, t);
            }
            children = t.children;

            //set isLeaf    
            if (i == 0) {
                // Only the leftmost label's node becomes a leaf, so "youtube.com" marks "youtube"
                // under a non-leaf "com"; inserting the same hostname again overwrites its app
                // name.
                t.isLeaf = true;
                t.appName = appName.toLowerCase();
            }

        }

    }

    public boolean containDomain(String hostname) {

        Map<String, TrieNode> children = root.children;
        TrieNode t = null;
        String[] parts = hostname.split("\\.");
        for (int i = parts.length - 1; i >= 0; i--) {
            String s = parts[i];
            if (children.containsKey(s)) {
                t = children.get(s);
                // Returns at the first leaf on the path, so "m.youtube.com" matches via
                // "youtube.com", while a bare "com" walks to the end without a leaf and returns
                // false.
                if (t.isLeaf) {
                    return true;
                }
                children = t.children;
            } else {
                return false;
            }
        }
        return false;
    }

    public String getAppName(String hostname) {
        String appName = null;
        Map<String, TrieNode> children = root.children;        
        String[] parts = hostname.split("\\.");
        for (int i = parts.length - 1; i >= 0; i--) {
            String s = parts[i];
            if (children.containsKey(s)) {
                TrieNode t = children.get(s);
                // Unlike containDomain the walk continues and each deeper leaf overwrites the
                // answer, so the most specific registered domain wins: "x.tv.zing.vn" passes the
                // leaf "tv", then misses "x" and returns mobitv.
                if (t.isLeaf) {
                    appName = t.appName;
                }
                children = t.children;
            } else {
                // A missing label ends the walk with the best match so far, which is null when no
                // leaf was passed.
                return appName;
            }
        }
        return appName;
    }

    private static final List<String> SERVICES_MOBITV = Arrays.asList(
        "fptplay.net", "tv.zing.vn", "clip.vn", "netflix.com",
        "iflix.com", "vtvgo.vn", "youtube.com"
    );

    private static final List<String> SERVICES_MUSIC = Arrays.asList(
        "nhaccuatui.com", "mp3.zing.vn", "nhac.vui.vn", "nhacso.net", "soundcloud.com"
    );

    private static final String SERVICES_POKEMONGO = "pgorelease.nianticlabs.com";
    
    public static final String MOBITV = "mobitv";
    public static final String POKEMONGO = "ecommerce";
    public static final String IMUZIK = "imuzik";

    public static HostnameTrie getHostnameTrie() {
        HostnameTrie hostnameTrie = new HostnameTrie();
        hostnameTrie.insert(SERVICES_POKEMONGO, POKEMONGO);
        for (String ser : SERVICES_MOBITV) {
            // Entries are trimmed here because insert only lowercases and splits.
            hostnameTrie.insert(ser.trim().toLowerCase(), MOBITV);
        }
        for (String ser : SERVICES_MUSIC) {
            hostnameTrie.insert(ser.trim().toLowerCase(), IMUZIK);
        }
        return hostnameTrie;
    }
}
