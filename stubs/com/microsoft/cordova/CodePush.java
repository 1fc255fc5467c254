package com.microsoft.cordova;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Replacement for the one static call the app makes to the CodePush plugin. CodePush records the
 * installed package in <filesDir>/codepush/currentPackage.json; its localPath is that package's
 * folder relative to the files dir, starting with "/".
 */
public class CodePush {

    /** The installed deployment's localPath, or null when none is recorded. */
    public static String getCurrentDeploymentPath(Context context) {
        File record = new File(context.getFilesDir(), "codepush/currentPackage.json");
        if (!record.isFile()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
            return new JSONObject(json).optString("localPath", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
