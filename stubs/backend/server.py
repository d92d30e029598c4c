#!/usr/bin/env python3
"""Stand-in for the app's backend server (the real one can't be had here).

Listens on this machine only (127.0.0.1, the address that strings.xml's `surf` names) and
computes every answer from catalogue.json: the config, a section's pages, search and category
lists, the about text, and the view and broken-link reports. Other answers (the detail screen's,
the player's media and host pages) come from the routes_*.py modules beside this file, each with
`register(routes, backend)`. A route is `fn(backend, query, path)`, found by its exact path or,
for a key ending in "/", by prefix; it answers a JSON-able object, None (404), or a tuple
(status, content type, bytes[, headers]).
"""
import importlib.util
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = 18080
PAGE_SIZE = 8


class Backend:
    def __init__(self, catalogue_path):
        with open(catalogue_path, encoding="utf-8") as f:
            self.catalogue = json.load(f)
        self.movies = self.catalogue["movies"]
        self.lock = threading.Lock()
        self.broken = []  # (link, code) pairs reported by the player
        self.base = "http://127.0.0.1:%d" % PORT

    def movie(self, unid):
        return next((m for m in self.movies if m["unid"] == str(unid)), None)

    @staticmethod
    def card(movie):
        """The eight fields that every list entry carries."""
        return {k: movie[k] for k in ("unid", "unmee", "ratun", "contun", "yago", "unthum", "detum", "descun")}

    @staticmethod
    def ordered(movies, sort):
        if sort == "rating":
            return sorted(movies, key=lambda m: -float(m["ratun"]))
        if sort == "viewed":
            return sorted(movies, key=lambda m: -m["views"])
        if sort == "year":
            return sorted(movies, key=lambda m: -int(m["yago"]))
        return sorted(movies, key=lambda m: -int(m["unid"]))  # newest first

    @staticmethod
    def first(query, key, default=""):
        """A query parameter's first value; the routes_*.py modules use it too."""
        return query.get(key, [default])[0]

    def page(self, movies, sort, page):
        start = page * PAGE_SIZE
        return {"kalbe": [self.card(m) for m in self.ordered(movies, sort)[start:start + PAGE_SIZE]]}


def number(text):
    return int(text) if text.strip().isdigit() else 0


def config(backend, query, path):
    c = backend.catalogue
    return {"kalbe": {"yhemi": [c["settings"]], "beatpop": [c["texts"]], "nmtithme": c["tabs"]}}


def section(backend, query, path):
    # The page number follows "section?p=" (empty means 0); the section follows "&s=".
    movies = [m for m in backend.movies if str(m["section"]) == backend.first(query, "s")]
    return backend.page(movies, backend.first(query, "sort"), number(backend.first(query, "p")))


def listing(backend, query, path):
    # "list?c=" + a search text or a genre; the title match ignores case.
    wanted = backend.first(query, "c").strip().lower()
    movies = [m for m in backend.movies if wanted and (wanted in m["unmee"].lower() or wanted == m["genre"].lower())]
    return backend.page(movies, backend.first(query, "sort"), number(backend.first(query, "p")))


def about(backend, query, path):
    return {"kalbe": [{"mayaprive": backend.catalogue["texts"]["priv"]}]}


def view(backend, query, path):
    movie = backend.movie(backend.first(query, "m"))
    if movie is None:
        return {"kalbe": []}
    with backend.lock:
        movie["views"] += 1
    return {"kalbe": [{"unid": movie["unid"], "views": movie["views"]}]}


def broken(backend, query, path):
    with backend.lock:
        backend.broken.append((backend.first(query, "u"), backend.first(query, "code")))
    return {"kalbe": [{"reported": len(backend.broken)}]}


def load_routes(backend):
    routes = {"/config": config, "/section": section, "/list": listing, "/about": about,
              "/view": view, "/broken": broken}
    for name in sorted(os.listdir(HERE)):
        if name.startswith("routes_") and name.endswith(".py"):
            spec = importlib.util.spec_from_file_location(name[:-3], os.path.join(HERE, name))
            module = importlib.util.module_from_spec(spec)
            spec.loader.exec_module(module)
            module.register(routes, backend)
    return routes


def handler_for(backend, routes):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def do_GET(self):
            url = urlsplit(self.path)
            query = parse_qs(url.query, keep_blank_values=True)
            route = routes.get(url.path) or next(
                (r for p, r in routes.items() if p.endswith("/") and url.path.startswith(p)), None)
            answer = route(backend, query, url.path) if route else None
            if answer is None:
                self.send(404, "text/plain", b"not found")
            elif isinstance(answer, tuple):  # (status, content type, bytes[, headers])
                self.send(*answer)
            else:
                self.send(200, "application/json", json.dumps(answer).encode("utf-8"))

        def send(self, status, content_type, body, headers=None):
            self.send_response(status)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(body)))
            for key, value in (headers or {}).items():
                self.send_header(key, value)
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, fmt, *args):
            if os.environ.get("BACKEND_LOG"):
                sys.stderr.write("backend: " + fmt % args + "\n")

    return Handler


def main():
    backend = Backend(os.path.join(HERE, "catalogue.json"))
    server = ThreadingHTTPServer(("127.0.0.1", PORT), handler_for(backend, load_routes(backend)))
    server.daemon_threads = True
    print("backend listening on %s" % backend.base, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
