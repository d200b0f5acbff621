// Stand-in for the clinic's backend, part of StandInServer: the file host: uploads, downloads and pictures.
package com.soltebex.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The file host of the stand-in server: uploads to files.example/pu/upload.php (one file, or several
 * with act=multi),
 * downloads from files.example/pu/download.php?name=, pictures from thumbs.example/pu/thumb.php?name=.
 */
class Files {

    static final String DOWNLOAD_URL = "https://files.example/pu/download.php?name=";

    static void register(final StandInServer server) {
        server.route("files.example", "pu/upload.php", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                List<String> names = new ArrayList<>();
                for (Map.Entry<String, StandInServer.Part> part : request.parts.entrySet()) {
                    if (part.getValue().fileName != null) {
                        String name = UUID.randomUUID().toString().replace("-", "") + suffix(part.getValue().fileName);
                        server.files.put(name, part.getValue().data);
                        names.add(name);
                    }
                }
                if (names.isEmpty()) {
                    throw new StandInServer.ApiError(40002, "没有上传的文件");
                }
                Map<String, Object> reply = StandInServer.ok();
                if ("multi".equals(request.get("act"))) {
                    reply.put("result", names);
                } else {
                    reply.put("img", DOWNLOAD_URL + names.get(0));
                }
                return reply;
            }
        });
        StandInServer.Endpoint download = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                byte[] data = server.files.get(request.require("name"));
                if (data == null) {
                    throw new StandInServer.ApiError(40004, "文件不存在");
                }
                return new StandInServer.Raw("application/octet-stream", data);
            }
        };
        server.route("files.example", "pu/download.php", download);
        server.route("thumbs.example", "pu/thumb.php", download);
    }

    private static String suffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
