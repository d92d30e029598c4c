"""Detail screen (movubra): a movie's servers, subtitles and related movies, from catalogue.json.

"detail?m=" + unid: kalbe[0] holds `server` [{src, type, link}] (a link starting with "/" is made
absolute on this backend; a "dv" link is a bare drive id), `subs` [{name, url}], `related` (the
cards of the other movies of the same genre, newest first), and the player's settings `prior`,
`linkprior` (a server name to try first, "" for none) and `cikidipap` (the tb server's token).
"""


def absolute(backend, link):
    return backend.base + link if link.startswith("/") else link


def detail(backend, query, path):
    movie = backend.movie(backend.first(query, "m"))
    if movie is None:
        return {"kalbe": []}
    related = [m for m in backend.movies if m["genre"] == movie["genre"] and m is not movie]
    return {"kalbe": [{
        "unid": movie["unid"],
        "server": [{"src": s["name"], "type": "drive" if s["name"] == "dv" else "link",
                    "link": absolute(backend, s["link"])} for s in movie["servers"]],
        "subs": [{"name": s["name"], "url": absolute(backend, s["url"])} for s in movie["subs"]],
        "related": [backend.card(m) for m in backend.ordered(related, "")],
        "prior": movie.get("prior", 0),
        "linkprior": movie.get("linkprior", ""),
        "cikidipap": "tok" + movie["unid"],
    }]}


def register(routes, backend):
    routes["/detail"] = detail
