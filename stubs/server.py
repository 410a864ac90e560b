#!/usr/bin/env python3
"""Stand-in for the home media server that the phone app talks to.

NOT the real server: a small replacement, Python 3 standard library only, for running and testing
the app. It answers the HTTP API that the app's data/ package calls.
The library (users, movies, series, albums, photos, libraries, settings) is read from a JSON file
(library.json beside this script by default). Logins, playlists, watch progress, HLS sessions, the
house jukebox, settings changes and library scans are kept in memory while it runs. Media bytes are
plain stand-ins: artwork is a solid-colour PNG, a track stream is a short silent WAV, and an HLS
segment is MPEG-TS null packets. Nothing is decoded or transcoded.

    python3 stubs/server.py [--port N] [--data FILE] [--remote-host H]

It listens on 127.0.0.1 only, prints "listening on http://127.0.0.1:<port>" once it listens, then
prints one line for each request (method, path, status).
"""
import argparse, hashlib, io, json, math, re, secrets, struct, threading, wave, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, quote, unquote, urlsplit

SEGMENT_SECONDS = 10
LOG_LOCK = threading.Lock()


class ApiError(Exception):
    def __init__(self, status, detail):
        super().__init__(detail)
        self.status, self.detail = status, detail


class State:
    """The library from the data file, and everything the server keeps in memory while it runs."""

    def __init__(self, data, remote_host):
        self.lock = threading.Lock()
        self.data, self.remote_host = data, remote_host
        self.settings = dict(data.get("settings") or {})
        self.libraries = [{"id": lib["id"], "name": lib["name"], "scan_count": lib.get("scan_count", 0),
                           "last_scan": lib.get("last_scan")} for lib in data.get("libraries", [])]
        self.tracks = {t["id"]: (a, t) for a in data.get("albums", []) for t in a["tracks"]}
        self.tokens = {}      # token -> user name
        self.playlists = {}   # id -> {"id", "name", "items": [[item_id, track_id], ...]}
        self.progress = {}    # (media_type, media_id) -> entry, with "tick" for the order
        self.sessions = {}    # session id -> seconds of media
        self.queue, self.current = [], -1
        self.next_playlist, self.next_item, self.tick = 1, 1, 0


# ---- media stand-ins ----

def png(seed, size=32):
    r, g, b = (40 + c % 160 for c in hashlib.md5(seed.encode()).digest()[:3])
    raw = (b"\x00" + bytes((r, g, b)) * size) * size

    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body))
    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def silent_wav(seconds=1, rate=8000):
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(b"\x00\x00" * rate * seconds)
    return buf.getvalue()


TS_SEGMENT = (b"\x47\x1f\xff\x10" + b"\xff" * 184) * 7   # MPEG-TS null packets (PID 0x1FFF)


# ---- lookups and JSON shapes ----

def find(items, item_id, what):
    for item in items:
        if str(item["id"]) == str(item_id):
            return item
    raise ApiError(404, f"{what} {item_id} not found")


def items(st, key):
    return st.data.get(key, [])


def art(kind, item_id, query=""):
    return f"/api/artwork/{kind}/{item_id}{query}"


def movie_json(m):
    return {"id": m["id"], "title": m["title"], "year": m.get("year"), "poster_path": art("movie", m["id"]),
            "runtime_minutes": m.get("runtime_minutes"),
            "files": [{"share_name": f["share_name"]} for f in m.get("files", [])]}


def series_json(s):
    return {"id": s["id"], "title": s["title"], "year": s.get("year"), "poster_path": art("series", s["id"]),
            "overview": s.get("overview"), "seasons": sorted({e["season"] for e in s["episodes"]})}


def episode_json(e):
    return {"id": e["id"], "season": e["season"], "episode": e["episode"], "title": e["title"],
            "overview": e.get("overview"), "playable": bool(e.get("file_id")),
            "share_name": e.get("share_name", "") if e.get("file_id") else "", "file_id": e.get("file_id", "")}


def album_json(a, with_tracks=True):
    out = {"id": a["id"], "title": a["title"], "artist": a.get("artist"), "year": a.get("year"),
           "cover_path": art("album", a["id"])}
    if with_tracks:
        out["tracks"] = [{"id": t["id"], "title": t["title"], "number": t["number"],
                          "duration_seconds": t["duration_seconds"]} for t in sorted(a["tracks"], key=lambda t: t["number"])]
    return out


def recent(items, shape):
    return [shape(i) for i in sorted(items, key=lambda i: i.get("added", ""), reverse=True)[:20]]


def find_media(st, kind, media_id):
    """The movie or episode that a (share name, movie id or episode file id) pair names."""
    media_id = str(media_id)
    for m in items(st, "movies"):
        if str(m["id"]) == media_id and any(f.get("share_name") == kind for f in m.get("files", [])):
            return {"title": m["title"], "subtitle": None, "poster_path": art("movie", m["id"]),
                    "backdrop_path": art("backdrop", m["id"]), "seconds": (m.get("runtime_minutes") or 1) * 60}
    for s in items(st, "series"):
        for e in s["episodes"]:
            if e.get("file_id") == media_id and e.get("share_name") == kind:
                return {"title": f"{s['title']} — E{e['episode']} {e['title']}",
                        "subtitle": f"S{e['season']} · E{e['episode']}", "poster_path": art("series", s["id"]),
                        "backdrop_path": art("episode", e["id"]), "seconds": s.get("episode_minutes", 30) * 60}
    raise ApiError(404, f"no media {kind}/{media_id}")


def track_ids_of(st, body):
    """The tracks that a body's "track_ids" and "album_id" name, in order; 404 when one is unknown."""
    if not isinstance(body.get("track_ids") or [], list):
        raise ApiError(400, "track_ids must be a list")
    ids = list(body.get("track_ids") or [])
    for tid in ids:
        if tid not in st.tracks:
            raise ApiError(404, f"track {tid} not found")
    if body.get("album_id") is not None:
        album = find(items(st, "albums"), body["album_id"], "album")
        ids += [t["id"] for t in sorted(album["tracks"], key=lambda t: t["number"])]
    return ids


def number(body, key, default=None):
    value = body.get(key, default)
    if isinstance(value, bool) or not isinstance(value, (int, float)):
        raise ApiError(400, f"{key} must be a number")
    return value


# ---- handlers: each takes (state, path groups, query, body) and answers a JSON value or (status, value[, type]) ----

def login(st, g, q, body):
    for u in items(st, "users"):
        if u["username"] == body.get("username") and u["password"] == body.get("password"):
            token = secrets.token_urlsafe(24)
            st.tokens[token] = u["username"]
            return {"access_token": token, "token_type": "bearer"}
    raise ApiError(401, "Incorrect username or password")


def series_episodes(st, g, q, body):
    s = find(items(st, "series"), g[0], "series")
    eps = [e for e in s["episodes"] if e["season"] == int(g[1])]
    return [episode_json(e) for e in sorted(eps, key=lambda e: e["episode"])]


def photo_json(p):
    return {"id": p["id"], "title": p["title"], "thumb_path": art("photo", p["id"], "?size=thumb"),
            "display_path": art("photo", p["id"], "?size=full"), "is_video": bool(p.get("is_video"))}


def put_progress(st, g, q, body):
    if not isinstance(body.get("media_type"), str) or body.get("media_id") in (None, ""):
        raise ApiError(400, "media_type and media_id are required")
    media = find_media(st, body["media_type"], body["media_id"])
    position = number(body, "position_seconds")
    duration = number(body, "duration_seconds", 0) or media["seconds"]
    st.tick += 1
    st.progress[(body["media_type"], str(body["media_id"]))] = {
        "media_type": body["media_type"], "media_id": str(body["media_id"]), "title": media["title"],
        "subtitle": media["subtitle"], "position_seconds": position,
        "fraction": min(1.0, max(0.0, position / duration)), "poster_path": media["poster_path"],
        "backdrop_path": media["backdrop_path"], "watched": bool(body.get("watched")), "tick": st.tick}
    return {"ok": True}


def continue_watching(st, g, q, body):
    entries = [e for e in st.progress.values() if e["position_seconds"] > 0 and not e["watched"]]
    return [{k: v for k, v in e.items() if k not in ("watched", "tick")}
            for e in sorted(entries, key=lambda e: e["tick"], reverse=True)]


def hls_start(st, g, q, body):
    media = find_media(st, g[0], g[1])
    sid = secrets.token_hex(8)
    st.sessions[sid] = media["seconds"]
    return {"session_id": sid, "playlist": f"/api/stream/hls/{sid}/index.m3u8"}


def hls_session(st, sid):
    if sid not in st.sessions:
        raise ApiError(404, f"no HLS session {sid}")
    return st.sessions[sid]


def hls_playlist(st, g, q, body):
    seconds = hls_session(st, g[0])
    token = f"?token={quote(q['token'][0])}" if "token" in q else ""  # segments keep a query token
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", f"#EXT-X-TARGETDURATION:{SEGMENT_SECONDS}",
             "#EXT-X-MEDIA-SEQUENCE:0", "#EXT-X-PLAYLIST-TYPE:VOD"]
    for n in range(math.ceil(seconds / SEGMENT_SECONDS)):
        lines += [f"#EXTINF:{min(SEGMENT_SECONDS, seconds - n * SEGMENT_SECONDS):.3f},", f"seg{n}.ts{token}"]
    lines.append("#EXT-X-ENDLIST")
    return 200, ("\n".join(lines) + "\n").encode(), "application/vnd.apple.mpegurl"


def hls_segment(st, g, q, body):
    if int(g[1]) >= math.ceil(hls_session(st, g[0]) / SEGMENT_SECONDS):
        raise ApiError(404, f"no segment {g[1]}")
    return 200, TS_SEGMENT, "video/mp2t"


def hls_stop(st, g, q, body):
    hls_session(st, g[0])
    del st.sessions[g[0]]
    return {"ok": True}


def direct_stream(st, g, q, body):
    if g[0] != "track" or not g[1].isdigit() or int(g[1]) not in st.tracks:
        raise ApiError(404, f"no {g[0]} {g[1]}")
    return 200, silent_wav(), "audio/wav"


def playlist_info(st, p):
    first = st.tracks[p["items"][0][1]][0] if p["items"] else None
    return {"id": p["id"], "name": p["name"], "track_count": len(p["items"]),
            "cover_path": art("album", first["id"]) if first else None}


def create_playlist(st, g, q, body):
    name = body.get("name")
    if not isinstance(name, str) or not name.strip():
        raise ApiError(400, "name must not be blank")
    p = st.playlists[st.next_playlist] = {"id": st.next_playlist, "name": name.strip(), "items": []}
    st.next_playlist += 1
    return 201, playlist_info(st, p)


def playlist_detail(st, g, q, body):
    p = find(st.playlists.values(), g[0], "playlist")
    tracks = []
    for item_id, tid in p["items"]:
        album, t = st.tracks[tid]
        tracks.append({"item_id": item_id, "track_id": tid, "title": t["title"], "artist": album.get("artist"),
                       "album": album["title"], "duration_seconds": t["duration_seconds"],
                       "cover_path": art("album", album["id"])})
    return {"id": p["id"], "name": p["name"], "tracks": tracks}


def delete_playlist(st, g, q, body):
    del st.playlists[find(st.playlists.values(), g[0], "playlist")["id"]]
    return {"ok": True}


def playlist_add(st, g, q, body):
    p = find(st.playlists.values(), g[0], "playlist")
    ids = track_ids_of(st, body)
    for tid in ids:
        p["items"].append([st.next_item, tid])
        st.next_item += 1
    return {"ok": True, "added": len(ids)}


def playlist_remove(st, g, q, body):
    p = find(st.playlists.values(), g[0], "playlist")
    kept = [i for i in p["items"] if str(i[0]) != g[1]]
    if len(kept) == len(p["items"]):
        raise ApiError(404, f"no item {g[1]} in playlist {g[0]}")
    p["items"] = kept
    return {"ok": True}


def jukebox_state(st):
    queue = [{"track_id": tid, "title": st.tracks[tid][1]["title"], "album": st.tracks[tid][0]["title"]}
             for tid in st.queue]
    return {"queue": queue, "current_index": st.current,
            "current": queue[st.current] if 0 <= st.current < len(queue) else None}


def jukebox_queue(st, ids, play_now):
    """Appends the tracks; with play_now they go right after the current one and the first plays.
    When nothing is current, the first one added becomes current either way."""
    if ids and play_now and st.current >= 0:
        st.queue[st.current + 1:st.current + 1] = ids
        st.current += 1
    elif ids:
        if st.current < 0:
            st.current = len(st.queue)
        st.queue += ids
    return jukebox_state(st)


def playlist_queue(st, g, q, body):
    p = find(st.playlists.values(), g[0], "playlist")
    return jukebox_queue(st, [tid for _, tid in p["items"]], bool(body.get("play_now")))


def jukebox_step(step):
    def handler(st, g, q, body):
        if st.queue:
            st.current = min(max(st.current + step, 0), len(st.queue) - 1)
        return jukebox_state(st)
    return handler


def put_settings(st, g, q, body):
    st.settings.update(body)
    return st.settings


def scan(lib):
    lib["scan_count"] += 1
    lib["last_scan"] = datetime.now(timezone.utc).isoformat(timespec="seconds")
    return lib


def rescan_all(st, g, q, body):
    return {"ok": True, "scanned": [scan(lib)["id"] for lib in st.libraries]}


def scan_library(st, g, q, body):
    return {"ok": True, "library": scan(find(st.libraries, g[0], "library"))}


def remote_address(st, g, q, body):
    return {"available": bool(st.remote_host), "host": st.remote_host or None}


ROUTES = [  # (method, path pattern, handler); every path but login needs a token
    ("POST", r"/api/auth/login", login),
    ("GET", r"/api/movies", lambda st, g, q, b: [movie_json(m) for m in items(st, "movies")]),
    ("GET", r"/api/movies/recent", lambda st, g, q, b: recent(items(st, "movies"), movie_json)),
    ("GET", r"/api/movies/(\d+)", lambda st, g, q, b: movie_json(find(items(st, "movies"), g[0], "movie"))),
    ("GET", r"/api/series", lambda st, g, q, b: [series_json(s) for s in items(st, "series")]),
    ("GET", r"/api/series/recent", lambda st, g, q, b: recent(items(st, "series"), series_json)),
    ("GET", r"/api/series/(\d+)", lambda st, g, q, b: series_json(find(items(st, "series"), g[0], "series"))),
    ("GET", r"/api/series/(\d+)/seasons/(\d+)/episodes", series_episodes),
    ("GET", r"/api/albums", lambda st, g, q, b: [album_json(a, False) for a in items(st, "albums")]),
    ("GET", r"/api/albums/(\d+)", lambda st, g, q, b: album_json(find(items(st, "albums"), g[0], "album"))),
    ("GET", r"/api/photos", lambda st, g, q, b: [photo_json(p) for p in items(st, "photos")]),
    ("GET", r"/api/libraries", lambda st, g, q, b: st.libraries),
    ("GET", r"/api/artwork/(.+)", lambda st, g, q, b: (200, png(g[0]), "image/png")),
    ("PUT", r"/api/progress", put_progress),
    ("GET", r"/api/continue-watching", continue_watching),
    ("POST", r"/api/stream/hls/([^/]+)/([^/]+)", hls_start),
    ("GET", r"/api/stream/hls/([^/]+)/index\.m3u8", hls_playlist),
    ("GET", r"/api/stream/hls/([^/]+)/seg(\d+)\.ts", hls_segment),
    ("DELETE", r"/api/stream/hls/([^/]+)", hls_stop),
    ("GET", r"/api/stream/direct/([^/]+)/([^/]+)", direct_stream),
    ("GET", r"/api/playlists", lambda st, g, q, b: [playlist_info(st, p) for p in st.playlists.values()]),
    ("POST", r"/api/playlists", create_playlist),
    ("GET", r"/api/playlists/(\d+)", playlist_detail),
    ("DELETE", r"/api/playlists/(\d+)", delete_playlist),
    ("POST", r"/api/playlists/(\d+)/tracks", playlist_add),
    ("DELETE", r"/api/playlists/(\d+)/tracks/(\d+)", playlist_remove),
    ("POST", r"/api/playlists/(\d+)/queue", playlist_queue),
    ("POST", r"/api/jukebox/add",
     lambda st, g, q, b: jukebox_queue(st, track_ids_of(st, b), bool(b.get("play_now")))),
    ("POST", r"/api/jukebox/next", jukebox_step(1)),
    ("POST", r"/api/jukebox/previous", jukebox_step(-1)),
    ("GET", r"/api/remote-address", remote_address),
    ("GET", r"/api/admin/settings", lambda st, g, q, b: st.settings),
    ("PUT", r"/api/admin/settings", put_settings),
    ("POST", r"/api/admin/rescan-all", rescan_all),
    ("POST", r"/api/libraries/(\d+)/scan", scan_library),
]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    state = None  # set in main()

    def handle_any(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        try:
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length) if length else b""
            result = self.dispatch(path, parse_qs(url.query), raw)
        except ApiError as e:
            result = e.status, {"detail": e.detail}
        except Exception as e:  # a fault in the stand-in itself
            result = 500, {"detail": f"{type(e).__name__}: {e}"}
        status, value, ctype = (*(result if isinstance(result, tuple) else (200, result)), "application/json")[:3]
        body = value if isinstance(value, bytes) else json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        with LOG_LOCK:  # so that lines of concurrent requests don't run together
            print(f"{self.command} {path} {status}", flush=True)

    def dispatch(self, path, query, raw):
        for method, pattern, handler in ROUTES:
            m = re.fullmatch(pattern, path)
            if m and method == self.command:
                break
        else:
            raise ApiError(404, f"no route {self.command} {path}")
        st = self.state
        auth = self.headers.get("Authorization", "")
        token = auth[7:].strip() if auth.lower().startswith("bearer ") else (query.get("token") or [""])[0]
        if handler is not login and token not in st.tokens:
            raise ApiError(401, "Not authenticated")
        try:
            body = json.loads(raw) if raw.strip() else {}
        except ValueError:
            raise ApiError(400, "body is not JSON")
        if not isinstance(body, dict):
            raise ApiError(400, "body must be a JSON object")
        with st.lock:
            return handler(st, m.groups(), query, body)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        pass  # each request is logged on one line in handle_any


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the home media server (not the real server).")
    ap.add_argument("--port", type=int, default=8730)
    ap.add_argument("--data", default=str(Path(__file__).with_name("library.json")))
    ap.add_argument("--remote-host", default=None)
    args = ap.parse_args()
    Handler.state = State(json.loads(Path(args.data).read_text(encoding="utf-8")), args.remote_host)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"listening on http://127.0.0.1:{server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
