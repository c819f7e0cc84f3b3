#!/usr/bin/env python3
"""Gradle-like (highest version wins) resolution of Android (AAR) dependency closures
from POM files, producing a flat, exclusion-guarded Maven <dependencies> block.

Why: Maven cannot resolve AndroidX/Material closures as published: many POMs refer to
AAR-only artifacts without <type>aar</type> (so Maven looks for a missing .jar), KMP
"root" modules (lifecycle-runtime:2.8.x, collection:1.4.x ...) have no artifact of
their own, and Gradle "strictly" constraints appear as hard ranges [x] that make Maven fail.

Usage: resolve-android-deps.py roots.txt pom.xml [base-pom.xml]
  Rewrites the block between the BEGIN/END markers in pom.xml. With base-pom.xml (e.g. the
  main android-libs pom when generating the test one), modules already listed there are
  left out (their version there wins; a higher wish is reported).
  roots.txt: one groupId:artifactId:version per line; '!g:a:v' pins (forces) a version;
             '-g:a' drops a module (and does not follow its dependencies).
POMs are fetched with the ordinary `mvn dependency:get` client into ~/.m2.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    # rough Maven/Gradle ordering: numbers numerically, alpha<beta<rc<(release)
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        m = re.match(r"^(\d+)$", p)
        if m:
            out.append((2, int(p), ""))
        else:
            m = re.match(r"^([a-zA-Z]+)(\d*)$", p)
            q = (m.group(1).lower() if m else p.lower())
            n = int(m.group(2)) if m and m.group(2) else 0
            rank = {"dev": -4, "alpha": -3, "a": -3, "beta": -2, "b": -2, "rc": -1, "cr": -1}.get(q, 0)
            out.append((rank, n, q))
    # pad so that 1.0 == 1.0.0 and 1.0 > 1.0-alpha
    while len(out) < 6:
        out.append((0, 0, ""))
    return out

def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(coords):
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    for g, a, v in missing:
        subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                        "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL,
                       cwd=tempfile.gettempdir())  # not inside the reactor, whose pom mvn would read
        if not os.path.exists(pom_path(g, a, v)):
            print(f"WARNING: no POM for {g}:{a}:{v}", file=sys.stderr)

_cache = {}
def load(g, a, v):
    k = (g, a, v)
    if k in _cache:
        return _cache[k]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([k])
    if not os.path.exists(p):
        _cache[k] = None
        return None
    root = ET.parse(p).getroot()
    def t(el, name, d=None):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else d
    parent = None
    pe = root.find(NS + "parent")
    if pe is not None:
        parent = load(t(pe, "groupId"), t(pe, "artifactId"), t(pe, "version"))
    props = dict(parent["props"]) if parent else {}
    pr = root.find(NS + "properties")
    if pr is not None:
        for c in pr:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    gid = t(root, "groupId") or (parent and parent["g"]) or g
    ver = t(root, "version") or (parent and parent["v"]) or v
    props.update({"project.version": ver, "project.groupId": gid, "pom.version": ver,
                  "version": ver, "project.parent.version": parent["v"] if parent else ver})
    def sub(s):
        if s is None:
            return None
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s
    def deps_of(el):
        res = []
        if el is None:
            return res
        for d in el.findall(NS + "dependency"):
            res.append(dict(g=sub(t(d, "groupId")), a=sub(t(d, "artifactId")), v=sub(t(d, "version")),
                            type=t(d, "type", "jar"), scope=t(d, "scope", "compile"),
                            optional=t(d, "optional", "false") == "true",
                            classifier=t(d, "classifier"),
                            excl={(t(x, "groupId"), t(x, "artifactId")) for x in d.iter(NS + "exclusion")}))
        return res
    dm = dict(parent["dm"]) if parent else {}
    dme = root.find(NS + "dependencyManagement")
    if dme is not None:
        for d in deps_of(dme.find(NS + "dependencies")):
            if d["scope"] == "import":
                bom = load(d["g"], d["a"], d["v"])
                if bom:
                    for kk, vv in bom["dm"].items():
                        dm.setdefault(kk, vv)
            else:
                dm[(d["g"], d["a"])] = d["v"]
    deps = deps_of(root.find(NS + "dependencies"))
    for d in deps:
        if not d["v"]:
            d["v"] = dm.get((d["g"], d["a"]))
    info = dict(g=gid, a=a, v=ver, props=props, dm=dm, deps=deps,
                packaging=t(root, "packaging", "jar"),
                # constraints = this module's own dependencyManagement (Gradle "constraints")
                constraints={k: vv for k, vv in dm.items()} if dme is not None else {})
    _cache[k] = info
    return info

def clean(v):
    if v is None:
        return None
    v = v.strip()
    m = re.match(r"^[\[\(]([^,\]\)]*)", v)
    if m:
        return m.group(1).strip() or None
    return v

def main():
    roots, pins, drops = [], {}, set()
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line.startswith("!"):
            g, a, v = line[1:].split(":"); pins[(g, a)] = v
        elif line.startswith("-"):
            g, a = line[1:].split(":")[:2]; drops.add((g, a))
        else:
            g, a, v = line.split(":"); roots.append((g, a, v))
    selected = {}
    for it in range(30):
        requests = {}
        def req(ga, v):
            requests.setdefault(ga, set()).add(v)
        for g, a, v in roots:
            req((g, a), v)
        seen = set()
        stack = [((g, a), frozenset()) for g, a, _ in roots]
        constraints = {}
        while stack:
            ga, excl = stack.pop()
            if ga in seen or ga in drops:
                continue
            seen.add(ga)
            v = pins.get(ga) or selected.get(ga) or max(requests[ga], key=vkey)
            info = load(ga[0], ga[1], v)
            if info is None:
                continue
            for k, cv in info["constraints"].items():
                cv = clean(cv)
                if cv and "$" not in cv:
                    constraints.setdefault(k, set()).add(cv)
            for d in info["deps"]:
                if d["optional"] or d["scope"] not in ("compile", "runtime"):
                    continue
                dga = (d["g"], d["a"])
                if dga in excl or (d["g"], "*") in excl or ("*", "*") in excl:
                    continue
                dv = clean(d["v"])
                if not dv:
                    print(f"WARNING: no version for {dga} in {ga}", file=sys.stderr); continue
                req(dga, dv)
                stack.append((dga, excl | frozenset(d["excl"])))
        new = {}
        for ga in seen:
            vs = set(requests.get(ga, ()))
            vs |= constraints.get(ga, set())
            new[ga] = pins.get(ga) or max(vs, key=vkey)
        if new == selected:
            break
        selected = new
    base = {}
    if len(sys.argv) > 3:
        bt = open(sys.argv[3]).read()
        for g, a, v in re.findall(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>", bt):
            base[(g, a)] = v
    # decide artifact types
    out = []
    for ga in sorted(selected):
        if ga in drops:
            continue
        v = selected[ga]
        if ga in base or (ga[0], ga[1] + "-android") in base or (ga[0], ga[1] + "-jvm") in base:
            bv = base.get(ga) or base.get((ga[0], ga[1] + "-android")) or base.get((ga[0], ga[1] + "-jvm"))
            if vkey(v) > vkey(bv):
                print(f"NOTE: {ga[0]}:{ga[1]} wanted at {v}, base has {bv}", file=sys.stderr)
            continue
        info = load(ga[0], ga[1], v)
        if info is None:
            continue
        pk = info["packaging"]
        kmp_root = any(d["g"] == ga[0] and d["a"] in (ga[1] + "-android", ga[1] + "-jvm") for d in info["deps"])
        if pk == "pom" or kmp_root:
            continue  # no artifact of its own
        typ = "aar" if pk == "aar" else "jar"
        out.append((ga[0], ga[1], v, typ))
    lines = []
    for g, a, v, typ in out:
        tt = "<type>aar</type>" if typ == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tt}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n")
    begin, end = "<!-- BEGIN generated by tools/resolve-android-deps.py -->", "<!-- END generated -->"
    target = sys.argv[2]
    text = open(target).read() if os.path.exists(target) else ""
    if begin in text and end in text:
        i, j = text.index(begin) + len(begin), text.index(end)
        text = text[:i] + "\n" + "".join(lines) + "    " + text[j:]
    else:
        text = begin + "\n" + "".join(lines) + end + "\n"
    open(target, "w").write(text)
    naar = sum(1 for o in out if o[3] == "aar")
    print(f"{len(out)} artifacts ({naar} AARs, {len(out)-naar} jars)", file=sys.stderr)

main()
