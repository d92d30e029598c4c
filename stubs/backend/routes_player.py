"""The player's answers (movugras), all made from catalogue.json; no media file is stored.

- /media/<unid>.<ext>[?q=|itag=]: a small media stream of the movie, SECONDS long at the ExoPlayer
  stand-in's rate of 1000 bytes a second (its text names the movie, quality and second).
- /host/<server>/<unid>: a host page for each server the movie lists. Resolver servers answer a
  page with <source src label> tags (db: two qualities; m4: a bare .m3u8 link; mf/md: a download
  link; tb only with token=tok<unid>, the detail answer's `cikidipap`); ol a page that plays it;
  sv and ph are the media itself (ph: `fmt` 37/22/18 picks 1080p/720p/360p).
- /drive/info?id=<drive id>: the drive-style `quality|url` pairs (codes 37, 22, 59, 18; "=" and
  "&" written as \\u003d and \\u0026). /drive/preview?id=..: a page carrying a `confirm=` code;
  with that code (`&confirm=`) it gives the media, with another 403.
- /api/<drive id>/media.mp4: the API link (strings `apis` + id + `apis2`).
- /subs/<unid>/<lang>.srt: a subtitle file.
"""
import hashlib

SECONDS = 60
BYTES_PER_SECOND = 1000
FORMATS = {"37": "1080p", "22": "720p", "59": "480p", "18": "360p"}
RESOLVED = ("tw", "vb", "tb", "ru", "fb", "forshare", "mg", "m4", "db", "mf", "md")


def media(movie, quality, ext="mp4"):
    lines = ("%s (%s) %s %04ds " % (movie["unmee"], movie["yago"], quality, s) for s in range(SECONDS))
    body = "".join(line.ljust(BYTES_PER_SECOND - 1, ".")[:BYTES_PER_SECOND - 1] + "\n" for line in lines)
    kind = "application/vnd.apple.mpegurl" if ext == "m3u8" else "video/mp4"
    return 200, kind, body.encode("utf-8")


def html(body):
    return 200, "text/html", ("<html><body>%s</body></html>" % body).encode("utf-8")


def drive_movie(backend, drive_id):
    return next((m for m in backend.movies
                 if any(s["name"] == "dv" and s["link"] == drive_id for s in m["servers"])), None)


def confirm_code(drive_id):
    return hashlib.sha1(("confirm:" + drive_id).encode("utf-8")).hexdigest()[:8]


def media_file(backend, query, path):
    name, _, ext = path[len("/media/"):].partition(".")
    movie = backend.movie(name)
    if movie is None:
        return None
    quality = FORMATS.get(backend.first(query, "itag"), backend.first(query, "q", "HD"))
    return media(movie, quality, ext)


def host(backend, query, path):
    parts = path.split("/")  # "", "host", server, unid
    if len(parts) != 4:
        return None
    server, unid = parts[2], parts[3]
    movie = backend.movie(unid)
    if movie is None or not any(s["name"] == server for s in movie["servers"]):
        return None
    src = "/media/%s.mp4?q=" % unid
    if server == "sv":
        return media(movie, "HD")
    if server == "ph":
        return media(movie, FORMATS.get(backend.first(query, "fmt"), "HD"))
    if server == "ol":
        return html('<h1>%s</h1><video controls autoplay src="%s"></video>' % (movie["unmee"], src + "HD"))
    if server == "tb" and backend.first(query, "token") != "tok" + unid:
        return 403, "text/plain", b"token required"
    if server == "db":
        m3u8 = "/media/%s.m3u8?q=" % unid
        return html('<video><source src="%s720" label="720"><source src="%s360" label="360"></video>' % (m3u8, m3u8))
    if server == "m4":
        return html('<script>var player = {file: "%s/media/%s.m3u8"};</script>' % (backend.base, unid))
    if server in ("mf", "md"):
        return html('<a class="download" href="%s%s720p">Download %s</a>' % (backend.base, src, movie["unmee"]))
    if server in RESOLVED:
        return html('<video><source src="%s720p" type="video/mp4" label="720p"></video>' % src)
    return None


def drive_info(backend, query, path):
    drive_id = backend.first(query, "id")
    movie = drive_movie(backend, drive_id)
    if movie is None:
        return None
    pairs = ("%s|%s/media/%s.mp4?itag=%s" % (code, backend.base, movie["unid"], code) for code in FORMATS)
    body = ",".join(pairs).replace("=", "\\u003d").replace("&", "\\u0026")
    return 200, "text/plain", body.encode("utf-8")


def drive_preview(backend, query, path):
    drive_id = backend.first(query, "id")
    movie = drive_movie(backend, drive_id)
    if movie is None:
        return None
    code = backend.first(query, "confirm", None)
    if code is None:
        return html('<p>%s is too large to scan.</p><a href="/drive/preview?id=%s&amp;confirm=%s">Download anyway</a>'
                    % (movie["unmee"], drive_id, confirm_code(drive_id)))
    if code != confirm_code(drive_id):
        return 403, "text/plain", b"wrong confirm code"
    return media(movie, "HD")


def api(backend, query, path):
    parts = path.split("/")  # "", "api", drive id, "media.mp4"
    movie = drive_movie(backend, parts[2]) if len(parts) == 4 and parts[3] == "media.mp4" else None
    return media(movie, "HD") if movie else None


def subs(backend, query, path):
    parts = path.split("/")  # "", "subs", unid, "<lang>.srt"
    movie = backend.movie(parts[2]) if len(parts) == 4 else None
    sub = movie and next((s for s in movie["subs"] if s["url"] == path), None)
    if not sub:
        return None
    text = "1\n00:00:01,000 --> 00:00:05,000\n%s (%s)\n\n" % (movie["unmee"], sub["name"])
    return 200, "application/x-subrip", text.encode("utf-8")


def register(routes, backend):
    routes["/media/"] = media_file
    routes["/host/"] = host
    routes["/drive/info"] = drive_info
    routes["/drive/preview"] = drive_preview
    routes["/api/"] = api
    routes["/subs/"] = subs
